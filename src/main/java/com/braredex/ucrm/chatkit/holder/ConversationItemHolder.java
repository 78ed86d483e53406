/*
 * Binds an AVIMConversation to a list row and wires its taps. The preview and time are derived
 * from the last message through Utils, and the unread badge is visible only above zero. A tap
 * starts AVChatActivity with the conversation's id and name. A long press opens a one-item dialog
 * whose choice quits the conversation and then posts a DeleteConversationEvent for listeners.
 */
package com.braredex.ucrm.chatkit.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.leancloud.chatkit.adapter.LCIMCommonViewHolder;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.braredex.ucrm.R;
import com.braredex.ucrm.chatkit.activity.AVChatActivity;
import com.braredex.ucrm.chatkit.event.DeleteConversationEvent;
import com.braredex.ucrm.chatkit.model.ChatConstants;
import com.braredex.ucrm.chatkit.utils.Utils;
import com.braredex.ucrm.dialog.MultiChoiceDialog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One conversation row: name, last-message preview, time and unread count. A tap opens the chat;
 * a long press offers to delete the conversation (the current user leaves it).
 */
public class ConversationItemHolder extends LCIMCommonViewHolder<AVIMConversation> {
    /**
     * Builds a new holder on every call; viewType is ignored, so all rows share this layout.
     */
    public static ViewHolderCreator<ConversationItemHolder> HOLDER_CREATOR = new ViewHolderCreator<ConversationItemHolder>() {
        @Override
        public ConversationItemHolder createByViewGroupAndType(ViewGroup parent, int viewType) {
            return new ConversationItemHolder(parent);
        }
    };

    private final TextView nameView;
    private final TextView messageView;
    private final TextView timeView;
    private final TextView unreadView;

    public ConversationItemHolder(ViewGroup root) {
        // The views are looked up once here and reused on every bind.
        super(root.getContext(), root, R.layout.conversation_item);
        nameView = (TextView) itemView.findViewById(R.id.conversation_item_tv_name);
        messageView = (TextView) itemView.findViewById(R.id.conversation_item_tv_message);
        timeView = (TextView) itemView.findViewById(R.id.conversation_item_tv_time);
        unreadView = (TextView) itemView.findViewById(R.id.conversation_item_tv_unread);
    }

    @Override
    public void bindData(final AVIMConversation conversation) {
        nameView.setText(conversation.getName());
        AVIMMessage last = conversation.getLastMessage();
        if (last == null) {
            // Both fields are cleared because recycled rows would otherwise keep the previous
            // conversation's text.
            messageView.setText("");
            timeView.setText("");
        } else {
            messageView.setText(Utils.getMessageShorthand(itemView.getContext(), last, 0, null, false));
            // The timestamp is first formatted as yyyy-MM-dd HH:mm:ss text, which is the form
            // Utils.getInterval takes.
            timeView.setText(Utils.getInterval(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(last.getTimestamp()))));
        }
        int unread = conversation.getUnreadMessagesCount();
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // The text is set even for zero; the badge is just hidden then.
        unreadView.setText(String.valueOf(unread));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), AVChatActivity.class);
                intent.putExtra(ChatConstants.CONVERSATION_ID, conversation.getConversationId());
                // GROUP_TITLE carries the name, the same extra GroupsDetailActivity reads for its
                // title.
                intent.putExtra("GROUP_TITLE", conversation.getName());
                v.getContext().startActivity(intent);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String[] items = {v.getContext().getString(R.string.delete_conversation)};
                // The row's context must be an Activity for this cast; the dialog has a single
                // item, so index can only be 0 and isn't read.
                new MultiChoiceDialog((Activity) v.getContext(), items, new MultiChoiceDialog.OnClickListener() {
                    @Override
                    public void onclick(int index) {
                        // The event is posted from the quit callback, so listeners hear of it only
                        // after the call returns.
                        conversation.quit(new AVIMConversationCallback() {
                            @Override
                            public void done(AVIMException e) {
                                DeleteConversationEvent event = new DeleteConversationEvent();
                                event.conversation = conversation;
                                EventBus.getDefault().post(event);
                            }
                        });
                    }
                }).show();
                // Returning true consumes the long press, so the click listener doesn't also fire.
                return true;
            }
        });
    }
}
