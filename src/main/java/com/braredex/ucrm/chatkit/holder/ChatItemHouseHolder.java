/*
 * Chat row for a house message, drawn as a picture, title, optional subtitle and price inside the
 * shared chat bubble. initView extends the base row by inflating the house card into contentLayout
 * and styling the bubble for the side. bindData lets the base class fill the time, name and
 * status, then fills the card from the message attrs. A "house_list" type shows a short summary
 * that cannot be clicked. Any other type shows full details and opens a detail page in an external
 * activity when tapped.
 */
package com.braredex.ucrm.chatkit.holder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.braredex.ucrm.R;
import com.braredex.ucrm.chatkit.message.AVIMHouseMessage;
import com.braredex.ucrm.chatkit.utils.Utils;
import com.braredex.ucrm.util.StringUtils;
import com.braredex.ucrm.views.MySimpleDraweeView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ChatItemHouseHolder extends ChatItemHolder {

  protected AVIMHouseMessage message;
  protected TextView title;
  protected TextView subTitle;
  protected TextView price;
  protected MySimpleDraweeView pic;
  /**
   * Assigned after the super constructor, so initView cannot use it. Only the click handler reads
   * it.
   */
  private Context context;

  public ChatItemHouseHolder(Context context, ViewGroup root, boolean isLeft) {
    super(context, root, isLeft);
    this.context = context;
  }

  @Override
  public void initView() {
    super.initView();
     // Attaches the card to contentLayout, which the base initView has just looked up, so
     // super.initView must run first.
     LayoutInflater.from(getContext()).inflate(R.layout.chat_item_house_layout, contentLayout, true);
    pic = (MySimpleDraweeView) itemView.findViewById(R.id.pic);
    title = (TextView) itemView.findViewById(R.id.title);
    price = (TextView) itemView.findViewById(R.id.price);
    subTitle = (TextView) itemView.findViewById(R.id.subTitle);
    // Padding is 8dp on three sides and 14dp on the side where the bubble's tail sits: left for
    // received messages and right for sent ones.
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

  @Override
  public void bindData(Object o) {
    // The base class binds every typed message. The house fields are filled only when the object
    // is a house message.
    super.bindData(o);
    if (o instanceof AVIMHouseMessage) {
      message = (AVIMHouseMessage) o;
      final Map<String, Object> attrs = message.getAttrs();
      LogUtils.v("新系统房源："+attrs );
      if (attrs != null) {
        if (!StringUtils.isKong((String)attrs.get("type")) && "house_list".equals(attrs.get("type"))) {
          pic.setImageURI((String)attrs.get("image_url"), 0);
          title.setText((String)attrs.get("sub_title"));
          price.setText((String)attrs.get("footer"));
          subTitle.setVisibility(View.GONE);
          // Clears any listener left from a previous bind, because rows are recycled between the
          // two branches.
          contentLayout.setOnClickListener(null);
        } else {
          pic.setImageURI((String) attrs.get("image_url"), 0);
          title.setText((String) attrs.get("title"));
          // The price is built from three attrs plus a fixed suffix. For example, "$", "1,200" and
          // "month" produce "$1,200/month起".
          price.setText((String) attrs.get("currency_sign") + attrs.get("price_formated") + "/" + attrs.get("lease_unit") + "起");
          subTitle.setText((String) attrs.get("sub_title"));
          price.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
          subTitle.setVisibility(View.VISIBLE);


          contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              Map<String, String> maps = new HashMap<>(10);
              if (attrs != null && attrs.containsKey("house_id")) {
                // Expects house_id to be stored as an Integer. It is passed on as a string inside
                // the serialized map.
                maps.put("house_id", "" + ((Integer)attrs.get("house_id")).intValue());
              }

              Intent intent = new Intent();
              // Targets an activity by explicit class name in another application package. If that
              // app is missing, the ActivityNotFoundException below is only logged.
              intent.setClassName("com.braredex.uhouzz", "com.braredex.uhouzz.weexbase.WXPageActivity");
              Bundle bundle = new Bundle();
              bundle.putString("source", "示例来源");
              bundle.putSerializable("message", (Serializable) maps);
              bundle.putString("weexRoute", "http:/dist/js/apartmentLayoutDetail.js");
              intent.putExtras(bundle);
              try {
                ChatItemHouseHolder.this.context.startActivity(intent);
              } catch (ActivityNotFoundException e) {
                LogUtils.e(e);
              }

            }
          });

        }
      } else {
        subTitle.setVisibility(View.GONE);
      }
      // The failure toast shows on every bind of a failed house message, including when the row
      // scrolls back into view.
      switch (message.getMessageStatus()) {
        case AVIMMessageStatusFailed:
          ToastUtils.showShort(R.string.house_message_send_failed);
          break;
      }
    }
  }
}
