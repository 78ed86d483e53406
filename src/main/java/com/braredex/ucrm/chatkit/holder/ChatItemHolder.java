/*
 * Base row for chat messages, shared by the typed-message holders that fill its content area. The
 * constructor chooses the left (received) or right (sent) layout and calls initView, which
 * subclasses extend to inflate their own content into contentLayout. bindData sets the relative
 * time and the send-status indicators right away. It fills the sender's name and avatar through
 * one to three lookups. Each lookup's callback first checks that the holder still shows the same
 * message, because rows are recycled.
 */
package com.braredex.ucrm.chatkit.holder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.cache.LCIMProfileCache;
import cn.leancloud.chatkit.utils.LCIMLogUtils;

import com.avos.avoscloud.AVCallback;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.braredex.ucrm.R;
import com.braredex.ucrm.bean.results.ImUserInforResult;
import com.braredex.ucrm.chatkit.model.ChatConstants;
import com.braredex.ucrm.chatkit.utils.ChatUtils;
import com.braredex.ucrm.chatkit.utils.MessageUtils;
import com.braredex.ucrm.chatkit.utils.Utils;
import com.braredex.ucrm.util.ImageloaderUtil;
import com.braredex.ucrm.util.MyUtils;
import com.braredex.ucrm.util.StringUtils;
import com.braredex.ucrm.views.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatItemHolder extends CommonViewHolder {
    /**
     * Fixed at construction; it decides both the layout and which id set initView reads.
     */
    protected boolean isLeft;
    protected RoundImageView avatarView;
    protected TextView timeView;
    protected TextView nameView;
    protected LinearLayout contentLayout;
    protected FrameLayout statusLayout;
    protected TextView statusView;
    protected ProgressBar progressBar;
    protected ImageView errorView;
    protected AVIMTypedMessage message;
    /**
     * Looked up from the same id on both sides and hidden on every bind.
     */
    protected TextView tvUhouzz;

    public ChatItemHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft ? R.layout.chat_item_left_layout : R.layout.chat_item_right_layout);
        this.isLeft = isLeft;
        // initView runs inside this constructor, so a subclass override executes before the
        // subclass's own field initialisers and constructor body. It may use getContext() and the
        // fields set here, but not fields that the subclass assigns later.
        initView();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // Left and right layouts use different view ids for the same roles, so both branches fill
        // the same fields from their own id set.
        if (isLeft) {
            avatarView = (RoundImageView) itemView.findViewById(R.id.chat_left_iv_avatar);
            timeView = (TextView) itemView.findViewById(R.id.chat_left_tv_time);
            nameView = (TextView) itemView.findViewById(R.id.chat_left_tv_name);
            tvUhouzz = (TextView)itemView.findViewById(R.id.tv_uhouzz);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.chat_left_layout_content);
            statusLayout = (FrameLayout) itemView.findViewById(R.id.chat_left_layout_status);
            statusView = (TextView) itemView.findViewById(R.id.chat_left_tv_status);
            progressBar = (ProgressBar) itemView.findViewById(R.id.chat_left_progressbar);
            errorView = (ImageView) itemView.findViewById(R.id.chat_left_tv_error);
        } else {
            avatarView = (RoundImageView) itemView.findViewById(R.id.chat_right_iv_avatar);
            timeView = (TextView) itemView.findViewById(R.id.chat_right_tv_time);
            nameView = (TextView) itemView.findViewById(R.id.chat_right_tv_name);
            tvUhouzz = (TextView)itemView.findViewById(R.id.tv_uhouzz);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.chat_right_layout_content);
            statusLayout = (FrameLayout) itemView.findViewById(R.id.chat_right_layout_status);
            progressBar = (ProgressBar) itemView.findViewById(R.id.chat_right_progressbar);
            errorView = (ImageView) itemView.findViewById(R.id.chat_right_tv_error);
            statusView = (TextView) itemView.findViewById(R.id.chat_right_tv_status);
        }
    }

    /**
     * 判断消息是否已发送，或者收到别人消息
     */
    public boolean messageIsSent(AVIMTypedMessage message) {
        // Only the Sent and Receipt statuses count. Sending, Failed and None all return false.
        if (message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent ||
                message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusReceipt)
            return true;
        else
            return false;

    }

    public void onErrorClick(View v) {

    }

    public void onNameClick(View v) {

    }

    /**
     * Uses the copied text as the clip's label as well as its content.
     */
    private void copy(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(content, content);
        cmb.setPrimaryClip(clipData);
    }

    @Override
    public void bindData(Object o) {
        if (!(o instanceof AVIMTypedMessage)) {
            return;
        }
        message = (AVIMTypedMessage) o;
        // A lookup that answers after the holder was bound to another message shows nothing.
        final AVIMTypedMessage bound = message;

        // The millisecond timestamp is formatted as "yyyy-MM-dd HH:mm:ss" text and then handed to
        // Utils.getInterval. A new formatter is built on each bind.
        Date date = new Date(message.getTimestamp());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeView.setText(Utils.getInterval(df.format(date)));

        // The name lookup goes through three steps. First the profile cache is tried, then user
        // info carried inside the message, and last a ChatUtils.getUserInfor request.
        LCIMProfileCache.getInstance().getCachedUser(message.getFrom(), new AVCallback<LCChatKitUser>() {

            @Override
            protected void internalDone0(LCChatKitUser avUser, AVException e) {
                if (bound != ChatItemHolder.this.message) {
                    return;
                }
                // A failed cache lookup is only logged, so the name and avatar keep the values
                // left by an earlier bind.
                if (null != e) {
                    LCIMLogUtils.logException(e);
                } else if (null != avUser) {
                    // When it is present, the formatted identity is appended after a dash. For
                    // example, name "N" with identity "I" shows "N-I", and an empty identity shows
                    // just "N".
                    String identity_formated = avUser.getIdentity_formated();
                    if (!StringUtils.isKong(identity_formated)) {
                        nameView.setText(avUser.getName() + "-" + identity_formated);
                    } else {
                        nameView.setText(avUser.getName());
                    }
                    String avatarUrl = avUser.getAvatarUrl();
                    avatarView.setRound(16);
                    // The current user's own messages take the avatar from the stored access token
                    // rather than the cached profile URL.
                    if (ChatItemHolder.this.message.getFrom().equals(ChatConstants.clientId)) {
                        ImageLoader.getInstance().displayImage(MyUtils.getSingleton().getAccessToken().avatar, avatarView, ImageloaderUtil.options_head);
                    } else {
                        ImageLoader.getInstance().displayImage(avatarUrl, avatarView, ImageloaderUtil.options_head);
                    }
                    avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                } else {
                    // When the cache returns no user, the sender's details are read from the
                    // message itself before any network request is made.
                    LCChatKitUser userInfoFromMsg = MessageUtils.getUserInfoFromMsg(message);
                    if (userInfoFromMsg != null) {
                        String identity_formated = userInfoFromMsg.getIdentity_formated();
                        if (!StringUtils.isKong(identity_formated)) {
                            nameView.setText(userInfoFromMsg.getName() + "-" + identity_formated);
                        } else {
                            nameView.setText(userInfoFromMsg.getName());
                        }
                        String avatarUrl = userInfoFromMsg.getAvatarUrl();
                        avatarView.setRound(16);
                        ImageLoader.getInstance().displayImage(avatarUrl, avatarView, ImageloaderUtil.options_head);
                        avatarView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    } else {
                        ChatUtils.getUserInfor(message.getFrom(), new AVCallback<ImUserInforResult.DataEntity>() {

                            @Override
                            protected void internalDone0(ImUserInforResult.DataEntity dataEntity, AVException e) {
                                if (bound != ChatItemHolder.this.message) {
                                    return;
                                }
                                // This callback ignores the exception argument and reads the
                                // nickname and avatar straight from dataEntity.
                                nameView.setText(dataEntity.nickname);
                                String avatarUrl = dataEntity.avatar;
                                avatarView.setRound(16);
                                ImageLoader.getInstance().displayImage(avatarUrl, avatarView, ImageloaderUtil.options_head);
                                avatarView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                            }
                        });
                    }
                }

            }

        });

        LCChatKit.getInstance().getClient()
                .getConversation(message.getConversationId());
        // Hidden unconditionally on every bind, so no earlier state of this view carries over.
        tvUhouzz.setVisibility(View.GONE);
        // The status area shows a spinner while sending and an error icon on failure. For Sent,
        // the area stays visible but its children are hidden. For Receipt and None, the whole area
        // is hidden.
        switch (message.getMessageStatus()) {
            case AVIMMessageStatusFailed:
                statusLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                break;
            case AVIMMessageStatusSent:
                statusLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
            case AVIMMessageStatusSending:
                statusLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
            // Any status not listed leaves the status views exactly as the previous bind set them.
            case AVIMMessageStatusReceipt:
            case AVIMMessageStatusNone:
                statusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called from outside bindData, so a caller that groups messages can hide the time on
     * consecutive rows.
     */
    public void showTimeView(boolean isShow) {
        timeView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showUserName(boolean isShow) {
        nameView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
