/*
 * Hosts a chat screen whose message area is a fragment declared in the layout, under a title bar
 * with back, order and details buttons. On start it reads a title and a conversation id from the
 * intent, fetches that conversation from the chat client, parses its members attribute to decide
 * whether the order button stays visible, and hands the conversation to the fragment when it is
 * valid. The order button parses the members again to find a customer id and opens an order page
 * for it. The details button forwards the same id and title to a group details screen.
 */
package com.braredex.ucrm.chatkit.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.leancloud.chatkit.LCChatKit;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braredex.ucrm.BaseActivity;
import com.braredex.ucrm.MyConstants;
import com.braredex.ucrm.R;
import com.braredex.ucrm.activitys.GroupsDetailActivity;
import com.braredex.ucrm.chatkit.bean.NewSysGroupMemberBean;
import com.braredex.ucrm.chatkit.fragment.AVChatFragment;
import com.braredex.ucrm.chatkit.model.ChatConstants;
import com.braredex.ucrm.chatkit.utils.ConversationHelper;
import com.braredex.ucrm.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AVChatActivity extends BaseActivity implements View.OnClickListener {

  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.order_options)
  ImageView orderOptions;
  @BindView(R.id.backBtn)
  ImageButton backBtn;
  @BindView(R.id.more_options)
  ImageView moreOptions;
  /**
   * Id read from the intent; both the order button and the details button use it to look up or
   * forward the conversation.
   */
  private String conversationId;
  public String mTitle;
  public AVIMConversation mConversation;
  protected AVChatFragment fragment;

  @Override
  public int getLayoutId() {
    return R.layout.activity_chat;
  }

  @Override
  public void initIntentData() {
    // Looked up before any extra is read, because both the title and the conversation are pushed
    // into this fragment.
    fragment = (AVChatFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_chat);

    Intent intent = getIntent();

    if (intent != null) {
      if (intent.hasExtra("GROUP_TITLE")) {
        mTitle = intent.getStringExtra("GROUP_TITLE");
        fragment.setTitle(mTitle);
      }

      if (intent.hasExtra(ChatConstants.CONVERSATION_ID)) {
        conversationId = intent.getStringExtra(ChatConstants.CONVERSATION_ID);
        // The conversation is fetched from the chat client by id, and its members and validity are
        // checked at once.
        updateConversation(LCChatKit.getInstance().getClient().getConversation(conversationId));
      }
    }
  }

  @Override
  public void initView() {
    title.setText(mTitle);
    orderOptions.setOnClickListener(this);
    backBtn.setOnClickListener(this);
    moreOptions.setOnClickListener(this);
  }

  /**
   * Parses the "members" attribute as a JSON list of members, hides the order icon for the member
   * kind marked in the comment below, then hands the conversation to the fragment. If it is not a
   * valid conversation, a dialog is shown instead. If there is no such attribute or parsing throws,
   * the list stays empty and the order icon stays visible.
   */
  protected void updateConversation(AVIMConversation conversation) {
    Object attributes = conversation.getAttribute("members");
    List<NewSysGroupMemberBean> members = new ArrayList<>();
    LogUtils.v("当前会话成员：" + attributes);
    try {
      members =
          new Gson().fromJson(attributes.toString(),
              new TypeToken<ArrayList<NewSysGroupMemberBean>>() {
              }.getType());
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (members.size() > 0) {
      for (int i = 0; i < members.size(); i++) {
        if (members.get(i).id.contains("PICKUP")) {//云推客用户屏蔽订单图标
          orderOptions.setVisibility(View.GONE);
          break;
        }
      }
    }

    // Confirming the dialog finishes the activity, so an invalid conversation never reaches the
    // fragment.
    if (!ConversationHelper.isValidConversation(conversation)) {
      new MaterialDialog.Builder(mActivity).content("您不在当前会话中")
          .positiveText(R.string.confirm)
          .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
              finish();
            }
          }).show();
    } else {
      fragment.setConversation(conversation);
    }
  }


  @Override
  public void onClick(View v) {
    if (v == orderOptions) {//判断是普通用户 还是客户 若是用户则为空 客户则是客户ID
      // The members are fetched and parsed again by id here rather than kept from
      // updateConversation, so the lookup uses the attribute as it is at click time.
      if (!StringUtils.isKong(conversationId)) {
        String cust_id = "";
        Object attributes =
            LCChatKit.getInstance().getClient().getConversation(conversationId)
                .getAttribute("members");
        List<NewSysGroupMemberBean> members = new ArrayList<>();
        LogUtils.v("当前会话成员：" + attributes);
        try {
          members =
              new Gson().fromJson(attributes.toString(),
                  new TypeToken<ArrayList<NewSysGroupMemberBean>>() {
                  }.getType());
        } catch (Exception e) {
          e.printStackTrace();
        }

        if (members.size() > 0) {
          for (int i = 0; i < members.size(); i++) {
            NewSysGroupMemberBean bean = members.get(i);
            // The first member whose id passes StringUtils.isNumeric becomes the customer id;
            // later numeric ids are ignored. If no id passes, cust_id stays empty and nothing is
            // launched.
            if (StringUtils.isNumeric(bean.id)) {
              cust_id = bean.id;
              break;
            }
          }
        }
        LogUtils.v("传入订单用户id：" + cust_id);
        if (!StringUtils.isKong(cust_id)) {
          Uri uri = Uri.parse(MyConstants.ORDER_JS_URL);
          String scheme = uri.getScheme();
          Uri.Builder builder = uri.buildUpon();
          // A URL with no scheme gets http, so the VIEW intent carries a full web address.
          if (StringUtils.isEmpty(scheme)) {
            builder.scheme("http");
          }
          Intent wxIntent =
              new Intent(Intent.ACTION_VIEW, builder.build());
          // An activity must declare this category as well to resolve the VIEW intent; the
          // customer id travels with it as the cust_id extra.
          wxIntent.addCategory(MyConstants.UHCATEGORY);
          wxIntent.putExtra("cust_id", cust_id);
          startActivity(wxIntent);
        }
      }
    } else if (v == backBtn) {
      finish();
    } else if (v == moreOptions) {
      Intent intent = new Intent(this, GroupsDetailActivity.class);
      // Uses the same extra keys that initIntentData reads, so the details screen gets the id and
      // title this screen was opened with.
      intent.putExtra(ChatConstants.CONVERSATION_ID, conversationId);
      intent.putExtra("GROUP_TITLE", mTitle);
      startActivity(intent);
    }
  }
}
