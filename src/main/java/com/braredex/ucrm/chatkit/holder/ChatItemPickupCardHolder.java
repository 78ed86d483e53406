/*
 * Chat row for a card message with an optional title, body text and time, plus an optional link.
 * initView extends the shared chat row by inflating the card layout into contentLayout and styling
 * the bubble for the sent or received side. bindData lets the base class fill the time, name and
 * status, then reads the card attrs. It shows each text view only when its attr is non-empty. A
 * non-empty "link" makes the whole card open a web view activity with that URL.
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
import com.braredex.ucrm.activitys.CardMsgWebviewActivity;
import com.braredex.ucrm.chatkit.message.AVIMPickupCardMessage;
import com.braredex.ucrm.chatkit.utils.Utils;
import com.braredex.ucrm.util.StringUtils;

import java.util.Map;

public class ChatItemPickupCardHolder extends ChatItemHolder {

  private AVIMPickupCardMessage cardMessage;
  private TextView tvTitle;
  private TextView tvContent;
  private TextView tvTime;
  private LinearLayout all;

  public ChatItemPickupCardHolder(Context context, ViewGroup root, boolean isLeft) {
    super(context, root, isLeft);
  }

  @Override public void initView() {
    super.initView();
    // Inflates into contentLayout, so this must follow super.initView, which looks that layout up.
    LayoutInflater.from(getContext()).inflate(R.layout.chat_item_pickup_card_layout, contentLayout, true);
    tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
    tvContent = (TextView) itemView.findViewById(R.id.tv_content);
    tvTime = (TextView) itemView.findViewById(R.id.tv_time);
    all = (LinearLayout) itemView.findViewById(R.id.all);
    // Uses the same 8dp and 14dp padding as the house card. The larger value sits on the tail side
    // of the bubble.
    int padding = Utils.dpToPxInt(getContext(), 8);
    int outerPadding = Utils.dpToPxInt(getContext(), 14);
    if (isLeft) {
      contentLayout.setBackgroundResource(R.drawable.bg_receivemessage_white);
      contentLayout.setPadding(outerPadding, padding, padding, padding);
    } else {
      contentLayout.setPadding(padding, padding, outerPadding, padding);
      contentLayout.setBackgroundResource(R.drawable.chat_right_qp);
    }
  }

  @Override public void bindData(Object o) {
    super.bindData(o);
    if (o instanceof AVIMPickupCardMessage) {
      cardMessage = (AVIMPickupCardMessage) o;
      final Map<String, Object> attrs = cardMessage.getAttrs();
      if (attrs != null) {
        // Each text view is shown or hidden on every bind, so a recycled row never keeps text from
        // an earlier card.
        if (!StringUtils.isKong((String) attrs.get("subTitle"))) {
          tvContent.setVisibility(View.VISIBLE);
          tvContent.setText((String) attrs.get("subTitle"));
        } else {
          tvContent.setVisibility(View.GONE);
        }
        if (!StringUtils.isKong((String) attrs.get("title"))) {
          tvTitle.setVisibility(View.VISIBLE);
          tvTitle.setText((String) attrs.get("title"));
        } else {
          tvTitle.setVisibility(View.GONE);
        }
        if (!StringUtils.isKong((String) attrs.get("time"))) {
          tvTime.setVisibility(View.VISIBLE);
          tvTime.setText((String) attrs.get("time"));
        } else {
          tvTime.setVisibility(View.GONE);
        }
        if (!StringUtils.isKong((String) attrs.get("link"))) {
          // The link is copied into a final local so the click listener opens the URL from this
          // bind.
          final String link = (String) attrs.get("link");
          all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent = new Intent(getContext(), CardMsgWebviewActivity.class);
              intent.putExtra("url",link);
              getContext().startActivity(intent);
            }
          });
        } else {
          // Removes a listener left from an earlier card that had a link.
          all.setOnClickListener(null);
        }
      }
    }
  }
}
