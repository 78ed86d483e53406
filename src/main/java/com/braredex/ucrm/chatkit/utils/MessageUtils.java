/*
 * Static helpers for chat messages: decide which message classes count as ordinary chat content,
 * read the sender's nickname, id and avatar from a typed message's attribute map, recall or copy a
 * message, and store that profile in LCIMProfileCache. getUserInfoFromMsg and updateUserInfor both
 * branch on the concrete message class and cast it to reach getAttrs. They accept the map only
 * after isFromSender confirms its "id" equals the message's sender, then pass it to getUserInfor,
 * which returns a user object, or to cacheUserInfor, which writes to the cache. recall does not
 * recall anything itself; it posts an event for a subscriber to act on.
 */
package com.braredex.ucrm.chatkit.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.cache.LCIMProfileCache;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.blankj.utilcode.util.ToastUtils;
import com.braredex.ucrm.chatkit.event.SendRecallMessageEvent;
import com.braredex.ucrm.chatkit.message.AVIMHintMessage;
import com.braredex.ucrm.chatkit.message.AVIMHouseMessage;
import com.braredex.ucrm.chatkit.message.AVIMPickupCardMessage;
import com.braredex.ucrm.chatkit.message.AVIMReplyCardMessage;
import com.braredex.ucrm.chatkit.message.AVIMUserCardMessage;
import com.braredex.ucrm.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class MessageUtils {

    /**
     * Returns true for text, image, audio, location, house, user card, pickup card and reply card
     * messages. It returns false for anything else, including AVIMHintMessage and null, because
     * instanceof is false for null.
     */
    public static boolean isNormalMessageType(AVIMMessage message) {
        if (message instanceof AVIMTextMessage) {//文本消息
            return true;
        } else if (message instanceof AVIMImageMessage) {//图片消息
            return true;
        } else if (message instanceof AVIMAudioMessage) {//声音消息
            return true;
        } else if (message instanceof AVIMAudioMessage) {//声音消息
            return true;
        } else if (message instanceof AVIMLocationMessage) {//地址消息
            return true;
        } else if (message instanceof AVIMHouseMessage) {//房源卡片消息
            return true;
        } else if (message instanceof AVIMUserCardMessage) {//名片卡片消息
            return true;
        } else if (message instanceof AVIMPickupCardMessage) {//选车卡片消息
            return true;
        } else if (message instanceof AVIMReplyCardMessage) {//回复卡片消息
            return true;
        }
        return false;
    }

    /**
     * Starts from an empty LCChatKitUser and replaces it only when the message matches one of the
     * branches, has a non-null attribute map and passes isFromSender. Unlisted classes and null
     * fall through and return the empty user.
     */
    public static LCChatKitUser getUserInfoFromMsg(AVIMMessage avimMessage) {
        LCChatKitUser user = new LCChatKitUser();
        if (avimMessage instanceof AVIMTextMessage) {//文本消息
            AVIMTextMessage typedMessage = (AVIMTextMessage) avimMessage;
            Map<String, Object> attrs = typedMessage.getAttrs();
            // Order matters here: attrs is checked for null before isFromSender calls
            // attrs.get("id").
            if (attrs != null && isFromSender(avimMessage, attrs)) {
                user = MessageUtils.getUserInfor(attrs);
            }
        } else if (avimMessage instanceof AVIMImageMessage) {//图片消息
            AVIMImageMessage typedMessage = (AVIMImageMessage) avimMessage;
            Map<String, Object> attrs = typedMessage.getAttrs();
            if (attrs != null && isFromSender(avimMessage, attrs)) {
                user = MessageUtils.getUserInfor(attrs);
            }
        } else if (avimMessage instanceof AVIMAudioMessage) {//声音消息
            AVIMAudioMessage typedMessage = (AVIMAudioMessage) avimMessage;
            Map<String, Object> attrs = typedMessage.getAttrs();
            if (attrs != null && isFromSender(avimMessage, attrs)) {
                user = MessageUtils.getUserInfor(attrs);
            }
        } else if (avimMessage instanceof AVIMHouseMessage) {//房源卡片消息
            AVIMHouseMessage typedMessage = (AVIMHouseMessage) avimMessage;
            Map<String, Object> attrs = typedMessage.getAttrs();
            if (attrs != null && isFromSender(avimMessage, attrs)) {
                user = MessageUtils.getUserInfor(attrs);
            }
        } else if (avimMessage instanceof AVIMUserCardMessage) {//名片卡片消息
            AVIMUserCardMessage typedMessage = (AVIMUserCardMessage) avimMessage;
            Map<String, Object> attrs = typedMessage.getAttrs();
            if (attrs != null && isFromSender(avimMessage, attrs)) {
                user = MessageUtils.getUserInfor(attrs);
            }
        } else if (avimMessage instanceof AVIMHintMessage) {//系统消息
            AVIMHintMessage typedMessage = (AVIMHintMessage) avimMessage;
            Map<String, Object> attrs = typedMessage.getAttrs();
            if (attrs != null && isFromSender(avimMessage, attrs)) {
                user = MessageUtils.getUserInfor(attrs);
            }
        } else if (avimMessage instanceof AVIMPickupCardMessage) {//选车卡片消息
            AVIMPickupCardMessage typedMessage = (AVIMPickupCardMessage) avimMessage;
            Map<String, Object> attrs = typedMessage.getAttrs();
            if (attrs != null && isFromSender(avimMessage, attrs)) {
                user = MessageUtils.getUserInfor(attrs);
            }
        } else if (avimMessage instanceof AVIMReplyCardMessage) {//回复卡片消息
            AVIMReplyCardMessage typedMessage = (AVIMReplyCardMessage) avimMessage;
            Map<String, Object> attrs = typedMessage.getAttrs();
            if (attrs != null && isFromSender(avimMessage, attrs)) {
                user = MessageUtils.getUserInfor(attrs);
            }
        }
        return user;
    }

    /**
     * Each of the three profile values starts as an empty string and is replaced only when its key
     * is present. The new user is filled only when StringUtils.isKong is false for all three
     * values; otherwise the returned user has none of these fields set.
     */
    public static LCChatKitUser getUserInfor(Map<String, Object> attrs) {
        LCChatKitUser user = new LCChatKitUser();
        String userName = "";
        if (attrs.containsKey("nickname")) {
            // Values under "nickname" and "avatar" must be Strings; the cast throws for any other
            // type. "id" is read through toString(), as isFromSender compares it.
            userName = (String) attrs.get("nickname");
        }
        String userId = "";
        if (attrs.containsKey("id")) {
            userId = attrs.get("id").toString();
        }
        String avatarUrl = "";
        if (attrs.containsKey("avatar")) {
            avatarUrl = (String) attrs.get("avatar");
        }

        if (!StringUtils.isKong(avatarUrl) && !StringUtils.isKong(userId) && !StringUtils.isKong(userName)) {

            user.setAvatarUrl(avatarUrl);
            user.setName(userName);
            user.setUserId(userId);
        }
        return user;
    }

    /**
     * Refuses any message whose timestamp is more than 2 * 60 * 1000 = 120,000 ms older than the
     * device clock, showing a toast and returning. Otherwise it posts a SendRecallMessageEvent on
     * the default EventBus, so the recall itself happens in a subscriber. A message exactly
     * 120,000 ms old still passes, because the test is strictly greater than.
     */
    public static void recall(AVIMMessage avimMessage, Context context) {
        if (System.currentTimeMillis() - avimMessage.getTimestamp() > 2 * 60 * 1000) {
            ToastUtils.showShort("发送时间超过2分钟的消息，不能被撤回。");
            return;
        }
        EventBus.getDefault().post(new SendRecallMessageEvent(avimMessage));

    }

    /**
     * Puts content on the system clipboard as plain text, using the same string for the clip's
     * label and its text, in place of the current primary clip.
     */
    public static void copy(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(content, content));
    }

    /**
     * Uses the same class branches and sender check as getUserInfoFromMsg, but hands the accepted
     * attributes to cacheUserInfor instead of returning them. A message that fails the check
     * changes nothing. This branch list also covers location messages.
     */
    public static void updateUserInfor(AVIMTypedMessage message) {

        if (message instanceof AVIMTextMessage) {//文本消息
            AVIMTextMessage typedMessage = (AVIMTextMessage) message;
            Map<String, Object> attrs = typedMessage.getAttrs();
            if (attrs != null && isFromSender(message, attrs)) {
                cacheUserInfor(attrs);
            }
        } else if (message instanceof AVIMImageMessage) {//图片消息
            AVIMImageMessage typedMessage = (AVIMImageMessage) message;
            Map<String, Object> attrs = typedMessage.getAttrs();
            if (attrs != null && isFromSender(message, attrs)) {
                cacheUserInfor(attrs);
            }
        } else if (message instanceof AVIMAudioMessage) {//声音消息
            AVIMAudioMessage typedMessage = (AVIMAudioMessage) message;
            Map<String, Object> attrs = typedMessage.getAttrs();
            if (attrs != null && isFromSender(message, attrs)) {
                cacheUserInfor(attrs);
            }
        } else if (message instanceof AVIMLocationMessage) {//地理位置消息
            AVIMLocationMessage typedMessage = (AVIMLocationMessage) message;
            Map<String, Object> attrs = typedMessage.getAttrs();
            if (attrs != null && isFromSender(message, attrs)) {
                cacheUserInfor(attrs);
            }
        } else if (message instanceof AVIMHintMessage) {//系统消息
            AVIMHintMessage typedMessage = (AVIMHintMessage) message;
            Map<String, Object> attrs = typedMessage.getAttrs();
            if (attrs != null && isFromSender(message, attrs)) {
                cacheUserInfor(attrs);
            }
        } else if (message instanceof AVIMHouseMessage) {//房源卡片消息
            AVIMHouseMessage typedMessage = (AVIMHouseMessage) message;
            Map<String, Object> attrs = typedMessage.getAttrs();
            if (attrs != null && isFromSender(message, attrs)) {
                cacheUserInfor(attrs);
            }
        } else if (message instanceof AVIMUserCardMessage) {//名片卡片消息
            AVIMUserCardMessage typedMessage = (AVIMUserCardMessage) message;
            Map<String, Object> attrs = typedMessage.getAttrs();
            if (attrs != null && isFromSender(message, attrs)) {
                cacheUserInfor(attrs);
            }
        } else if (message instanceof AVIMPickupCardMessage) {//选车卡片消息
            AVIMPickupCardMessage typedMessage = (AVIMPickupCardMessage) message;
            Map<String, Object> attrs = typedMessage.getAttrs();
            if (attrs != null && isFromSender(message, attrs)) {
                cacheUserInfor(attrs);
            }
        } else if (message instanceof AVIMReplyCardMessage) {//回复卡片消息
            AVIMReplyCardMessage typedMessage = (AVIMReplyCardMessage) message;
            Map<String, Object> attrs = typedMessage.getAttrs();
            if (attrs != null && isFromSender(message, attrs)) {
                cacheUserInfor(attrs);
            }
        }
    }

    /**
     * Attributes count as the sender's own profile only when their "id", compared as a string,
     * equals getFrom(). A missing id or a null sender gives false. Example: getFrom() "1001" and
     * an Integer id 1001 match, because the id is converted with toString().
     */
    private static boolean isFromSender(AVIMMessage message, Map<String, Object> attrs) {
        Object id = attrs.get("id");
        return id != null && message.getFrom() != null && message.getFrom().equals(id.toString());
    }

    /**
     * Reads the three values exactly as getUserInfor does. When isKong is false for all three, it
     * builds a new user and hands it to LCIMProfileCache; otherwise the cache is left untouched.
     */
    public static void cacheUserInfor(Map<String, Object> attrs) {
        String userName = "";
        if (attrs.containsKey("nickname")) {
            userName = (String) attrs.get("nickname");
        }
        String userId = "";
        if (attrs.containsKey("id")) {
            userId = attrs.get("id").toString();
        }
        String avatarUrl = "";
        if (attrs.containsKey("avatar")) {
            avatarUrl = (String) attrs.get("avatar");
        }

        if (!StringUtils.isKong(avatarUrl) && !StringUtils.isKong(userId) && !StringUtils.isKong(userName)) {
            LCChatKitUser user = new LCChatKitUser();
            user.setAvatarUrl(avatarUrl);
            user.setName(userName);
            user.setUserId(userId);
            LCIMProfileCache.getInstance().cacheUser(user);
        }
    }
}
