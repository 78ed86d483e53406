/*
 * Formatting helpers for the chat UI. getMessageShorthand turns a message into a short styled
 * preview line, the dp/px methods convert sizes using the screen density, and getInterval turns a
 * timestamp string into a relative time label. The methods share no state. getMessageShorthand
 * uses EmotionHelper for text, and uses fromMe and MultipleItemAdapter.fromMe to tell the user's
 * own messages apart.
 */
package com.braredex.ucrm.chatkit.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.braredex.ucrm.chatkit.adapter.MultipleItemAdapter;
import com.braredex.ucrm.chatkit.message.AVIMHintMessage;
import com.braredex.ucrm.chatkit.message.AVIMHouseMessage;
import com.braredex.ucrm.chatkit.message.AVIMPickupCardMessage;
import com.braredex.ucrm.chatkit.message.AVIMReplyCardMessage;
import com.braredex.ucrm.chatkit.message.AVIMUserCardMessage;
import com.braredex.ucrm.chatkit.model.ChatConstants;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class Utils {

    /**
     * Builds the preview by appending to the optional header. Text goes through emotion
     * replacement, media and card types get a bracketed label, and reply cards add their "title"
     * attribute. Any unrecognised type adds nothing, so the result is just the header.
     */
    public static CharSequence getMessageShorthand(Context context, AVIMMessage message, int emotionSize, String header, boolean isForegroundColorSpan) {
        SpannableStringBuilder content = new SpannableStringBuilder("");
        if (header != null) {
            content.append(header);
        }
        String messageRealContent = "";
        if (message instanceof AVIMTextMessage) {
            // Text from others goes through replaceContact before emotion replacement; the user's
            // own text does not.
            messageRealContent = ((AVIMTextMessage) message).getText();
            /**
             * 表情处理
             */
            content.append(EmotionHelper.replace(context,
                    fromMe((AVIMTypedMessage) message) ? messageRealContent
                            : EmotionHelper.replaceContact(messageRealContent),
                    emotionSize, isForegroundColorSpan));
        } else if (message instanceof AVIMImageMessage) {
            content.append("[图片]");
        } else if (message instanceof AVIMAudioMessage) {
            content.append("[语音]");
        } else if (message instanceof AVIMHouseMessage) {
            content.append("[房源]");
        } else if (message instanceof AVIMUserCardMessage) {
            content.append("[名片]");
        } else if (message instanceof AVIMPickupCardMessage) {
            content.append("[车型]");
        } else if (message instanceof AVIMReplyCardMessage) {
            AVIMReplyCardMessage replyCardMessage = (AVIMReplyCardMessage) message;
            Map<String, Object> attrs = replyCardMessage.getAttrs();
            if (attrs != null && attrs.containsKey("title")) {
                content.append((String) attrs.get("title"));
            }
        } else if (message instanceof AVIMHintMessage) {
            AVIMHintMessage hintMessage = (AVIMHintMessage) message;
            Map<String, Object> attrs = hintMessage.getAttrs();
            // type "3" marks a recalled message
            if (attrs != null && attrs.containsKey("type") && attrs.containsKey("recalledMessage") && ObjectUtils.equals(attrs.get("type").toString(), "3")) {
                // Someone else's recall keeps the header in front of the text. The user's own
                // recall clears the header, so the line holds only the recall notice.
                if (!MultipleItemAdapter.fromMe(hintMessage)) {
                    content.append("撤回了一条消息");
                } else {
                    content.clear();
                    content.append("你撤回了一条消息");
                }
            } else {
                content.append("");
            }
        } else {
            content.append("");
        }
        return content;
    }

    /**
     * 判断消息是否为本人发送
     */
    private static boolean fromMe(AVIMTypedMessage msg) {
        return msg.getFrom() != null && msg.getFrom().equals(ChatConstants.clientId);
    }

    /**
     * Multiplies by the display density; returns -1 when context is null instead of throwing.
     */
    public static float dpToPx(Context context, float dp) {
        if (context == null) {
            return -1;
        }
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(Context context, float px) {
        if (context == null) {
            return -1;
        }
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5 = 28. With a null context, -1 + 0.5 truncates to 0.
     */
    public static int dpToPxInt(Context context, float dp) {
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    /**
     * Converts only 19-character strings in the yyyy-MM-dd HH:mm:ss form; any other string comes
     * back unchanged. The buckets use elapsed time, not calendar days, so the "yesterday" label
     * covers 24 to under 48 hours ago.
     */
    public static String getInterval(String distanceDate) {

        if (distanceDate.length() != 19) {
            return distanceDate;
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Parsing with a ParsePosition returns null on bad input instead of throwing. The null
            // then fails at getTime(), and the catch leads to returning the original string.
            Date d = sdf.parse(distanceDate, new ParsePosition(0));
            long diff = new Date().getTime() - d.getTime();
            // Anything less than one second old, or in the future (negative diff), reads as just
            // now.
            if (diff / 1000 <= 0) {
                return "刚刚";
            }
            if (diff / 1000 < 60) {
                // Example: a diff of 45,000 ms gives 45,000 % 60,000 / 1000 = 45 seconds.
                return (int) (diff % (1000 * 60) / 1000) + "秒前";
            }
            if (diff / (1000 * 60) < 60) {
                // Example: a diff of 150,000 ms gives 150,000 % 3,600,000 / 60,000 = 2 minutes.
                return (int) (diff % (1000 * 60 * 60) / (1000 * 60)) + "分钟前";
            }
            if (diff / (1000 * 60 * 60) < 24) {
                // From one hour up to 24 hours, only the clock time is shown, even when that time
                // fell on the previous day.
                return new SimpleDateFormat("HH:mm").format(d.getTime());
            }
            if (diff / (1000 * 60 * 60 * 24) < 2) {
                return "昨天" + new SimpleDateFormat("HH:mm").format(d.getTime());
            }
            if (diff / (1000 * 60 * 60 * 24) < 3) {
                return "前天" + new SimpleDateFormat("HH:mm").format(d.getTime());
            }
            if (diff / (1000 * 60 * 60 * 24) < 30) {
                return new SimpleDateFormat("MM月dd日 HH:mm").format(d.getTime());
            }
            // A 30-day month in milliseconds, 2,592,000,000, exceeds the int maximum of
            // 2,147,483,647, so the 1000L forces long arithmetic. This bucket covers 30 up to 360
            // days.
            if (diff / (1000L * 60 * 60 * 24 * 30) < 12) {
                return new SimpleDateFormat("MM月dd日").format(d.getTime());
            }

            // Anything older is shown with its year.
            return new SimpleDateFormat("yyyy年MM月dd日").format(d.getTime());
        } catch (Exception e) {
            LogUtils.v("错误");
        }
        return distanceDate;

    }
}
