/*
 * Shows a contact-card message as a bubble with an avatar, name and marker taken from the
 * message's attrs. Tapping the bubble starts a user info activity in another application package,
 * passing a source label and the card's user id. The click listener is set once in initView. It
 * reads the inherited message field when tapped rather than capturing a message, so it acts on
 * whatever message that field holds at that moment.
 */
package com.braredex.ucrm.chatkit.holder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.blankj.utilcode.util.LogUtils;
import com.braredex.ucrm.R;
import com.braredex.ucrm.chatkit.message.AVIMUserCardMessage;
import com.braredex.ucrm.chatkit.utils.Utils;
import com.braredex.ucrm.views.MySimpleDraweeView;

/**
 * 描述:名片消息
 */
public class ChatItemUserCardHolder extends ChatItemHolder {


    protected MySimpleDraweeView avatar;
    protected TextView marker;
    protected TextView name;
    /**
     * The constructor's context. It starts the info activity, instead of the view's context.
     */
    private Context context;


    public ChatItemUserCardHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
        this.context = context;
    }

    @Override
    public void initView() {
        super.initView();
        // Inflated with contentLayout's layout params but not attached, so addView adds it exactly
        // once.
        contentLayout.addView(LayoutInflater.from(getContext()).inflate(R.layout.chat_item_user_card, contentLayout, false));
        avatar = (MySimpleDraweeView) itemView.findViewById(R.id.avatar);
        name = (TextView) itemView.findViewById(R.id.user_name);
        marker = (TextView) itemView.findViewById(R.id.marker);

        // The wider side is left for received and right for sent.
        int padding = Utils.dpToPxInt(getContext(), 8);
        int outerPadding = Utils.dpToPxInt(getContext(), 14);
        if (isLeft) {
            contentLayout.setBackgroundResource(R.drawable.bg_receivemessage_white);
            contentLayout.setPadding(outerPadding, padding, padding, padding);
        } else {
            contentLayout.setPadding(padding, padding, outerPadding, padding);
            contentLayout.setBackgroundResource(R.drawable.chat_right_qp);
        }

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击名片，跳转到名片的首页
                if (message instanceof AVIMUserCardMessage) {
                    if (message != null) {
                        // If "cardUserId" is missing, null goes into the bundle under "userId"
                        // unchanged.
                        String cardUserId = (String) ((AVIMUserCardMessage) message).getAttrs().get("cardUserId");
                        Intent toInfoPage = new Intent();
                        // An explicit component in another application package. When that app is
                        // absent, the ActivityNotFoundException is logged and the tap does nothing.
                        toInfoPage.setClassName("com.braredex.uhouzz", "com.braredex.uhouzz.activitys.UserInfoPageActivity");
                        Bundle bundle = new Bundle();
                        // A fixed source label sent with every card tap.
                        bundle.putString("source", "示例平台");
                        bundle.putString("userId", cardUserId);
                        toInfoPage.putExtras(bundle);
                        try {
                            context.startActivity(toInfoPage);
                        } catch (ActivityNotFoundException e) {
                            LogUtils.e(e);
                        }
                    }
                }
            }
        });


    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        // This local shadows the inherited message field. The click listener in initView reads the
        // field, not this local.
        AVIMMessage message = (AVIMMessage) o;
        if (message instanceof AVIMUserCardMessage) {
            // All three attrs are cast to String, so a value of another type throws
            // ClassCastException.
            String cardName = (String) ((AVIMUserCardMessage) message).getAttrs().get("cardUsername");
            String cardAvatar = (String) ((AVIMUserCardMessage) message).getAttrs().get("cardAvatar");
            String cardMarker = (String) ((AVIMUserCardMessage) message).getAttrs().get("cardMark");
            avatar.setImageURI(cardAvatar, 0);
            name.setText(cardName);
            // A null marker clears the text so a reused holder doesn't show the previous card's
            // marker. Name and avatar are set even when null.
            if (cardMarker != null) {
                marker.setText(cardMarker);
            } else {
                marker.setText("");
            }
        }
    }
}
