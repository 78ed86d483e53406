/*
 * Hosts two fragments in one container and switches between them by showing one and hiding the
 * other, so both keep their state. initView adds both, selects the tab named by the position
 * extra, registers for connectivity changes and makes sure the IM client is started or announced.
 * Bus events arriving in onEventMainThread update the unread dot, clear the IM callback on logout,
 * pass network status to the message list, and save the me page as an image.
 */
package com.braredex.ucrm.activitys;

import android.arch.lifecycle.Lifecycle;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.leancloud.chatkit.LCChatKit;

import com.blankj.utilcode.util.LogUtils;
import com.braredex.ucrm.App;
import com.braredex.ucrm.BaseActivity;
import com.braredex.ucrm.MyConstants;
import com.braredex.ucrm.R;
import com.braredex.ucrm.bean.results.AccessTokenResult;
import com.braredex.ucrm.chatkit.event.AVIMClientSuccessEvent;
import com.braredex.ucrm.events.CheckNetStatusEvent;
import com.braredex.ucrm.events.IEvent;
import com.braredex.ucrm.events.LoginOutEvent;
import com.braredex.ucrm.events.NoReadMessage;
import com.braredex.ucrm.events.SaveWXView2PicEvent;
import com.braredex.ucrm.fragment.ChatMsgListFragment;
import com.braredex.ucrm.fragment.MeFragment;
import com.braredex.ucrm.receiver.NetworkChangedReceiver;
import com.braredex.ucrm.util.ImageUtils;
import com.braredex.ucrm.util.MyUtils;

import de.greenrobot.event.EventBus;

/**
 * The main screen: the message list and the me page, picked by the tabs or the "postion" extra.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private ChatMsgListFragment chatMsgListFragment;
    private MeFragment meFragment;
    private View messageTab;
    private View meTab;
    private View messageDot;
    /**
     * Tab index from the Intent: 1 means the me page, and any other value, including the default
     * 0, means the message list.
     */
    private int position;
    private final NetworkChangedReceiver networkReceiver = new NetworkChangedReceiver();

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initIntentData() {
        position = getIntent().getIntExtra(MyConstants.POSTION, 0);
    }

    @Override
    public void initView() {
        messageTab = findViewById(R.id.main_tab_message);
        meTab = findViewById(R.id.main_tab_me);
        messageDot = findViewById(R.id.main_tab_message_dot);
        messageTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
        chatMsgListFragment = new ChatMsgListFragment();
        meFragment = new MeFragment();
        // commitNow adds both fragments at once, so selectTab can show and hide them right away.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, chatMsgListFragment)
                .add(R.id.main_container, meFragment)
                .commitNow();
        selectTab(position);
        // Apps targeting N and later get the connectivity broadcast only through a runtime receiver.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // After a restart nothing else opens the IM; after a login it is open already, and the
        // list, made now, still has to hear that.
        if (LCChatKit.getInstance().getClient() == null) {
            // The stored login supplies im_cust_id, the IM identity the chat manager opens with;
            // nothing starts when no one is logged in.
            AccessTokenResult login = MyUtils.getSingleton().getAccessToken();
            if (MyUtils.getSingleton().isLogin()) {
                App.mApp.initChatManager(login.im_cust_id);
            }
        } else {
            EventBus.getDefault().post(new AVIMClientSuccessEvent());
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView; the receiver lives as long as this activity.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /**
     * Example: selectTab(1) shows meFragment, hides the list and marks only the me tab selected;
     * selectTab(0), or any other index, does the reverse.
     */
    private void selectTab(int index) {
        Fragment show = index == 1 ? meFragment : chatMsgListFragment;
        Fragment hide = index == 1 ? chatMsgListFragment : meFragment;
        getSupportFragmentManager().beginTransaction().show(show).hide(hide).commitNow();
        messageTab.setSelected(index != 1);
        meTab.setSelected(index == 1);
    }

    @Override
    public void onClick(View v) {
        // Any click that isn't on the me tab, which here can only be the message tab, selects
        // index 0.
        selectTab(v == meTab ? 1 : 0);
    }

    @Override
    public void onEventMainThread(IEvent event) {
        if (event instanceof NoReadMessage) {
            // The total posted by MessageHandler.postUnreadCount drives the dot: a count of 3
            // shows it and 0 hides it.
            messageDot.setVisibility(((NoReadMessage) event).messageCount > 0 ? View.VISIBLE : View.GONE);
        } else if (event instanceof LoginOutEvent) {
            // Clearing the callback stops MessageHandler from forwarding new messages to it after
            // logout.
            App.mApp.IMCallback = null;
        } else if (event instanceof CheckNetStatusEvent) {
            chatMsgListFragment.showNetStatusView(((CheckNetStatusEvent) event).type);
        } else if (event instanceof SaveWXView2PicEvent && meFragment.isVisible()
                && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            // Saving only runs while the me page is visible and this screen is resumed, and any
            // failure is logged instead of crashing.
            try {
                ImageUtils.saveViewRect(meFragment.root, ((SaveWXView2PicEvent) event).map);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }
}
