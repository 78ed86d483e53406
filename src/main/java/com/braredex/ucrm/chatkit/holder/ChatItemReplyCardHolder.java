/*
 * Renders an auto-reply card in the chat list. initView inflates the card layout into the
 * inherited contentLayout and picks the bubble background and padding by side. bindData fills the
 * title and content from the message's attrs map and sets a tap that opens WebviewActivity on the
 * card's link. bindData depends on the view fields that initView looks up.
 */
package com.braredex.ucrm.chatkit.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braredex.ucrm.R;
import com.braredex.ucrm.activitys.WebviewActivity;
import com.braredex.ucrm.chatkit.message.AVIMReplyCardMessage;
import com.braredex.ucrm.chatkit.utils.Utils;
import com.braredex.ucrm.util.StringUtils;

import java.util.Map;

/**
 * 描述:自动回复点击跳转的item
 */
public class ChatItemReplyCardHolder extends ChatItemHolder {

    /**
     * Holds the last bound card. Only bindData writes it.
     */
    private AVIMReplyCardMessage cardMessage;
    private TextView tvTitle;//标题
    private TextView tvContent;//菜单名称
    private TextView tvRead;//阅读全文
    /**
     * Made visible on every bind with non-null attrs. Nothing here hides it again, so it stays
     * visible if a later bind has null attrs.
     */
    private LinearLayout llBottom;

    public ChatItemReplyCardHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }

    @Override
    public void initView() {
        super.initView();
        // Inflated against contentLayout without attaching, so it gets that parent's layout params
        // but is added only once, by addView.
        contentLayout.addView(LayoutInflater.from(getContext()).inflate(R.layout.chat_item_reply_layout, contentLayout, false));
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        tvRead = (TextView) itemView.findViewById(R.id.tv_read);
        llBottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);

        // The wider padding goes on the outer edge: left for received (isLeft), right for sent.
        int padding = Utils.dpToPxInt(getContext(), 8);
        // Utils converts dp to pixels for this context: 14dp on the outer side and 8dp on the
        // other three.
        int outerPadding = Utils.dpToPxInt(getContext(), 14);
        if (isLeft) {
            contentLayout.setBackgroundResource(R.drawable.bg_receivemessage_white);
            contentLayout.setPadding(outerPadding, padding, padding, padding);
        } else {
            contentLayout.setPadding(padding, padding, outerPadding, padding);
            contentLayout.setBackgroundResource(R.drawable.chat_right_qp);
        }

    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        // Any other object leaves the previous card's text, visibility and click listener in
        // place.
        if (o instanceof AVIMReplyCardMessage) {
            cardMessage = (AVIMReplyCardMessage) o;

            final Map<String, Object> attrs = cardMessage.getAttrs();
            // With null attrs the title, content and listener of an earlier card are cleared.
            if (attrs != null) {
                // The cast means a non-String value under "content" throws ClassCastException.
                // "title" and "link" are cast the same way.
                if (!StringUtils.isKong((String) (attrs.get("content")))) {
                    tvContent.setVisibility(View.VISIBLE);
                    tvContent.setText((String) attrs.get("content"));
                } else {
                    tvContent.setVisibility(View.GONE);
                }
                if (!StringUtils.isKong((String) (attrs.get("title")))) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText((String) attrs.get("title"));
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
                llBottom.setVisibility(View.VISIBLE);


                // The listener captures this bind's attrs map and reads "link" only when tapped.
                // If isKong holds for the link, the tap does nothing.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.isKong((String) attrs.get("link"))) {
                            Intent intent = new Intent(itemView.getContext(), WebviewActivity.class);
                            intent.putExtra("url", (String) attrs.get("link"));
                            intent.putExtra("from", "2");
                            // message is the inherited field, not cardMessage. Its conversation id
                            // goes to the web page under "conv_id".
                            intent.putExtra("conv_id", message.getConversationId());
                            itemView.getContext().startActivity(intent);
                        }
                    }
                });

            } else {
                tvContent.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
            }
        }
    }
}
