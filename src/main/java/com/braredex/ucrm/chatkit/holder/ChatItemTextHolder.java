/*
 * Shows text messages on either side of a chat. initView inflates the left or right text layout
 * and keeps its TextView. bindData sets the text and attaches a long-press menu. Sent messages get
 * recall and copy, received ones only copy. Messages whose attrs carry "orderNumber" are shown
 * without emotion replacement, and copying them copies the order number instead of the shown text.
 */
package com.braredex.ucrm.chatkit.holder;

import android.app.Activity;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.blankj.utilcode.util.LogUtils;
import com.braredex.ucrm.R;
import com.braredex.ucrm.chatkit.utils.EmotionHelper;
import com.braredex.ucrm.chatkit.utils.MessageUtils;
import com.braredex.ucrm.dialog.MultiChoiceDialog;

public class ChatItemTextHolder extends ChatItemHolder {

    /**
     * Set once in initView from whichever side's layout was inflated. Every later bind reuses it.
     */
    public TextView contentView;

    public ChatItemTextHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }

    @Override
    public void initView() {
        super.initView();
        if (isLeft) {
            // Inflated with a null root, so the layout's own root params are dropped and
            // contentLayout supplies default ones.
            contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_left_text_layout, null));
            contentView = (TextView) itemView.findViewById(R.id.chat_left_text_tv_content);
        } else {
            contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_right_text_layout, null));
            contentView = (TextView) itemView.findViewById(R.id.chat_right_text_tv_content);
        }

    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        // The cast runs before the instanceof check, so an object that is not an AVIMMessage
        // throws ClassCastException here.
        final AVIMMessage message = (AVIMMessage) o;
        if (message instanceof AVIMTextMessage) {

            String text = ((AVIMTextMessage) message).getText();
            if (isLeft) {
                // Only received text passes through replaceContact. Its result is both shown and
                // used for copy.
                text = EmotionHelper.replaceContact(text);
            }
            // If the text is null, the view keeps whatever text and movement method an earlier
            // bind gave it. The long-press listener is still replaced, with finalText null.
            if (text != null) {
                // With an "orderNumber" key the text is shown as is, so EmotionHelper.replace
                // never sees it.
                if (((AVIMTextMessage) message).getAttrs().containsKey("orderNumber")) {
                    contentView.setText(text);
                } else {
                    contentView.setText(EmotionHelper.replace(getContext(), text));
                }
                // LinkMovementMethod lets clickable spans in the shown text react to taps.
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // text is reassigned above, so Java won't let the inner class capture it. This final
            // copy is captured instead.
            final String finalText = text;
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    if (message == null) {
                        LogUtils.v("message为空");
                        return true;
                    }
                    if (!isLeft) {
                        //发送方
                        String[] items = {v.getContext().getString(R.string.recall), v.getContext().getString(R.string.copy)};
                        // The view's context must be an Activity, or this cast throws
                        // ClassCastException.
                        new MultiChoiceDialog((Activity) v.getContext(), items, new MultiChoiceDialog.OnClickListener() {
                            @Override
                            public void onclick(int index) {
                                // index follows the items array: 0 is recall, 1 is copy.
                                switch (index) {
                                    case 0:
                                        MessageUtils.recall(message, v.getContext());
                                        break;
                                    case 1:
                                        if (((AVIMTextMessage) message).getAttrs().containsKey("orderNumber")) {
                                            LogUtils.v(((AVIMTextMessage) message).getAttrs().get("orderNumber"));
                                            MessageUtils.copy((String) ((AVIMTextMessage) message).getAttrs().get("orderNumber"), v.getContext());
                                        } else {
                                            MessageUtils.copy(finalText, v.getContext());
                                        }
                                        break;
                                }
                            }
                        }).show();


                        // Returning true consumes the long press, so no ordinary click follows it.
                        return true;
                    } else {
                        //接收方
                        String[] items = {v.getContext().getString(R.string.copy)};
                        new MultiChoiceDialog((Activity) v.getContext(), items, new MultiChoiceDialog.OnClickListener() {
                            @Override
                            public void onclick(int index) {
                                // The received-side menu has one item, so index 0 is copy.
                                switch (index) {
                                    case 0:
                                        if (((AVIMTextMessage) message).getAttrs().containsKey("orderNumber")) {
                                            LogUtils.v(((AVIMTextMessage) message).getAttrs().get("orderNumber"));
                                            MessageUtils.copy((String) ((AVIMTextMessage) message).getAttrs().get("orderNumber"), v.getContext());
                                        } else {
                                            MessageUtils.copy(finalText, v.getContext());
                                        }
                                        break;
                                }
                            }
                        }).show();
                        return true;
                    }
                }
            });
        }
    }
}
