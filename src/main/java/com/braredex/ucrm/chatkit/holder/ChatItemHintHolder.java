/*
 * Shows a one-line recall notice in the chat list for hint messages. The constructor inflates the
 * hint layout and looks up its text view. bindData acts only on a hint message whose attrs hold
 * both "type" and "recalledMessage" and whose type reads "3". For an incoming message the notice
 * embeds the sender's name, which the profile cache fetches asynchronously. For an outgoing
 * message it uses a fixed string.
 */
package com.braredex.ucrm.chatkit.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.leancloud.chatkit.cache.LCIMProfileCache;

import com.avos.avoscloud.AVCallback;
import com.avos.avoscloud.AVException;
import com.blankj.utilcode.util.ObjectUtils;
import com.braredex.ucrm.R;
import com.braredex.ucrm.chatkit.message.AVIMHintMessage;

import java.util.Map;

public class ChatItemHintHolder extends CommonViewHolder {
    protected AVIMHintMessage message;
    TextView text;
    //是否左边
    private boolean isLeft;
    private Activity activity;

    public ChatItemHintHolder(Context context, ViewGroup root, boolean isLeft, Activity activity) {
        super(context, root, R.layout.chat_item_hint_layout);
        this.isLeft = isLeft;
        this.activity = activity;
        initView();
    }

    void initView() {
        text = (TextView) itemView.findViewById(R.id.text);
    }

    @Override
    public void bindData(Object o) {
        if (o instanceof AVIMHintMessage) {
            message = (AVIMHintMessage) o;
            final Map<String, Object> attrs = message.getAttrs();
            // Hint messages that fail these checks change nothing, so the view keeps whatever
            // visibility and text the previous bind left on it.
            if (attrs != null && attrs.containsKey("type") && attrs.containsKey("recalledMessage")) {
                if (ObjectUtils.equals(attrs.get("type").toString(), "3")) {
                    text.setVisibility(View.VISIBLE);
                    if (isLeft) {
                        LCIMProfileCache.getInstance().getUserName(message.getFrom(), new AVCallback<String>() {
                            @Override
                            protected void internalDone0(String s, AVException e) {
                                // A null name is replaced with an empty string so the format
                                // string still receives its one argument.
                                text.setText(String.format(itemView.getContext().getString(R.string.recall_text), s == null ? "" : s));
                            }
                        });
                    } else {
                        text.setText(itemView.getContext().getString(R.string.recall_text1));
                    }
                }
            }
        }
    }
}
