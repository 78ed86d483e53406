/*
 * Shows the signed-in user's chat conversations as a paged list, along with a work-status control.
 * Loading starts when an AVIMClientSuccessEvent arrives: getNetData queries the IM server and
 * caches each named conversation with the timestamp of its latest message. One second later,
 * updateConversationList reads the cached ids, drops those deleted by this user, sorts the rest
 * newest first, and shows them ten at a time. Later list events, pull-to-refresh and onResume
 * rebuild the list from the cache only. Work status is read from the server by getUserInfo and
 * drawn by showWork, showRest or showOnLeave. The text of mWorkStatus is the shared state that the
 * click handlers and the popup read back, and popup choices are sent to the server with staffNo.
 */
package com.braredex.ucrm.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.adapter.LCIMCommonListAdapter;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationsQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.braredex.ucrm.App;
import com.braredex.ucrm.BaseFragment;
import com.braredex.ucrm.MyConstants;
import com.braredex.ucrm.R;
import com.braredex.ucrm.bean.Data;
import com.braredex.ucrm.bean.results.UserInfoResult;
import com.braredex.ucrm.chatkit.controller.MessageHandler;
import com.braredex.ucrm.chatkit.event.AVIMClientSuccessEvent;
import com.braredex.ucrm.chatkit.event.DeleteConversationEvent;
import com.braredex.ucrm.chatkit.event.ImTypeMessageEvent;
import com.braredex.ucrm.chatkit.event.RecallMessageEvent;
import com.braredex.ucrm.chatkit.event.SelfRecallMessageEvent;
import com.braredex.ucrm.chatkit.holder.ConversationItemHolder;
import com.braredex.ucrm.chatkit.utils.ConversationHelper;
import com.braredex.ucrm.events.ChangeStatus;
import com.braredex.ucrm.events.IEvent;
import com.braredex.ucrm.util.LoginUtil;
import com.braredex.ucrm.util.NetUtil;
import com.braredex.ucrm.util.ScreenUtils;
import com.braredex.ucrm.util.StringUtils;
import com.braredex.ucrm.util.Toasts;
import com.braredex.ucrm.views.PointView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息列表
 */

public class ChatMsgListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * ButterKnife binds these views in onCreateView, and onDestroyView unbinds them, so they are
     * only usable while the view exists.
     */
    @BindView(R.id.recyclerView)
    XRecyclerView mXRecyclerView;
    @BindView(R.id.mute_status)
    LinearLayout muteStatus;
    @BindView(R.id.work_status)
    TextView mWorkStatus;
    @BindView(R.id.mute_status_iv)
    ImageView muteStatusIv;
    @BindView(R.id.mute_status_tv)
    TextView muteStatusTv;
    @BindView(R.id.point)
    PointView point;
    @BindView(R.id.net_status)
    TextView netStatus;

    /**
     * Counts down to the end of leave and then switches the label back to work; getUserInfo keeps
     * at most one running.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Held in seconds, since getUserInfo compares it with currentTimeMillis divided by 1000; set
     * only when the server reports leave and sent as gmt from onClick.
     */
    private long leaveEndDate;
    private LCIMCommonListAdapter<AVIMConversation> itemAdapter;
    private View rootView;
    private Unbinder unbinder;
    /**
     * Stays true until the first delayed rebuild in getNetData has run; until then onResume does
     * not rebuild.
     */
    private boolean isOpen = true;
    /**
     * Set only in getNetData; while it is null, updateConversationList just closes the refresh
     * header.
     */
    private AVIMClient avimClient;
    /**
     * The full sorted list; slices of it are handed to the adapter one page at a time.
     */
    private List<AVIMConversation> finalList = new ArrayList<>();
    /**
     * Paging state: total pages, rows per page, and the 1-based last page shown.
     * updateConversationList resets it on every rebuild.
     */
    private int pageCount = 0;
    private int pagesize = 10;
    private int shownPages = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_conversation_list, null);
        // Binding must come before initView, which touches the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped before the first load, because the client and cache are not ready yet.
        if (!isOpen) {
            updateConversationList();
        }
    }

    private void initView() {
        // Sets the no-network banner and the mute bar from the current network type.
        showNetStatusView(String.valueOf(NetUtil.getAPNType(getActivity())));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setPullRefreshEnabled(true);
        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Lets the shared pool keep up to 100 recycled holders of view type 0.
        pool.setMaxRecycledViews(0, 100);
        mXRecyclerView.setRecycledViewPool(pool);
        itemAdapter = new LCIMCommonListAdapter<AVIMConversation>(ConversationItemHolder.class);
        mXRecyclerView.setAdapter(itemAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh rebuilds from the cache without a new server query and also
                // reloads the work status.
                updateConversationList();
                getUserInfo();
            }

            @Override
            public void onLoadMore() {
                // shownPages is the 1-based index of the last page shown, and pageCount is the
                // total page count. With 23 conversations, pageCount is 3: shownPages 2 appends
                // items 10 to 19 and shownPages 3 appends items 20 to 22. After that, shownPages
                // keeps rising but nothing more is added.
                shownPages++;
                if (shownPages <= pageCount) {
                    itemAdapter.addDataList(finalList.subList((pagesize * (shownPages - 1)), Math.min(pagesize * shownPages, finalList.size())));
                }
                mXRecyclerView.loadMoreComplete();
            }
        });
        // Reads the work status once when the view is built, so the label and colour dot match the
        // server.
        getUserInfo();
        mWorkStatus.setOnClickListener(this);
        muteStatus.setOnClickListener(this);
    }


    private void getNetData() {
        // Without a client no query is possible; the list stays empty until the next
        // AVIMClientSuccessEvent calls this again.
        if (LCChatKit.getInstance().getClient() == null) {
            LogUtils.v("leancloud账号为空");
            return;
        }

        avimClient = LCChatKit.getInstance().getClient();
        AVIMConversationsQuery query = avimClient.getConversationsQuery();
        // Asks for last messages to be refreshed, so the getLastMessage values used by
        // sortConversation are current.
        query.setWithLastMessagesRefreshed(true);
        query.setLimit(500);
        query.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(final List<AVIMConversation> avimConversations, AVIMException e) {
                if (null == e) {
                    // The cache is cleared before refilling, so conversations missing from this
                    // result drop out of the list.
                    LCIMConversationItemCache.getInstance().cleanup();

                    for (int j = 0; j < avimConversations.size(); j++) {
                        final AVIMConversation avimConversation = avimConversations.get(j);
                        // Conversations whose name StringUtils.isKong rejects are never cached, so
                        // they never appear in the list.
                        if (!StringUtils.isKong(avimConversation.getName())) {
                            // Fetches the newest message to use as the sort time. When the query
                            // fails or returns nothing, the conversation's creation time is used
                            // instead, so every named conversation still gets an entry.
                            avimConversation.queryMessagesFromServer(1, new AVIMMessagesQueryCallback() {
                                @Override
                                public void done(final List<AVIMMessage> list, AVIMException e) {
                                    if (null == e && null != list && list.size() != 0) {
                                        long timestamp = list.get(0).getTimestamp();
                                        LCIMConversationItemCache.getInstance().insertConversation(avimConversation.getConversationId(), timestamp);
                                    } else {
                                        Date date = avimConversation.getCreatedAt();
                                        LCIMConversationItemCache.getInstance().insertConversation(avimConversation.getConversationId(), date.getTime());
                                    }
                                }
                            });
                        }
                    }

                    // The per-conversation queries above run asynchronously and are not awaited.
                    // The rebuild after one second uses whatever entries have arrived by then, and
                    // later ones show on the next rebuild.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The screen may be gone by now.
                            if (getView() == null) {
                                return;
                            }
                            updateConversationList();
                            // From now on onResume rebuilds the list on each return to the screen.
                            isOpen = false;
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * This rebuilds the visible list from the cached conversation ids only, without querying the
     * server, and posts their unread count. It resets paging to the first page.
     */
    private void updateConversationList() {
        // Before the IM client is open nothing can be resolved; getNetData builds the list then.
        if (avimClient == null) {
            mXRecyclerView.refreshComplete();
            return;
        }
        // The unread count is posted on every rebuild, including rebuilds triggered by events.
        MessageHandler.postUnreadCount(avimClient);
        finalList.clear();
        // Paging restarts at the first page, since the list contents may have changed.
        shownPages = 1;
        List<AVIMConversation> avimConversations = new ArrayList<>();
        // Only ids are cached; the conversation objects are resolved from the client below.
        List<String> conversationIdList = LCIMConversationItemCache.getInstance().getSortedConversationList();
        LogUtils.v("缓存拉取会话:" + conversationIdList.toString());
        if (conversationIdList == null || conversationIdList.size() == 0) {
            // The rows and the page count are emptied too. Every exit calls refreshComplete, so
            // the pull-to-refresh header always closes.
            pageCount = 0;
            itemAdapter.setDataList(finalList);
            mXRecyclerView.refreshComplete();
            return;
        }
        for (int q = 0; q < conversationIdList.size(); q++) {
            AVIMConversation conversation = avimClient.getConversation(conversationIdList.get(q));
            // Conversations that ConversationHelper reports as deleted by this user are left out,
            // so deleting one and rebuilding removes it.
            if (!ConversationHelper.isConversationDelByMe(conversation)) {
                avimConversations.add(conversation);
            }
        }

        // The list is sorted again by last message time, so the final order follows
        // getLastSendMessageTime rather than the cache's order.
        finalList.addAll(sortConversation(avimConversations));
        // pageCount is the number of pages, rounded up: 20 items give 2, 21 give 3, and 5 give 1. An
        // empty cache never gets here, because of the early return above.
        if (finalList.size() > pagesize) {
            if (finalList.size() % pagesize == 0) {
                pageCount = finalList.size() / pagesize;
            } else {
                pageCount = finalList.size() / pagesize + 1;
            }
        } else {
            pageCount = 1;
        }

        LogUtils.v("page=" + pageCount);
        LogUtils.v("总数=" + finalList.size());

        // Only the first page is shown here; onLoadMore appends the rest. With 25 items, items 0
        // to 9 show first.
        if (finalList.size() > pagesize) {
            itemAdapter.setDataList(finalList.subList(0, pagesize));
        } else {
            itemAdapter.setDataList(finalList);
        }

        mXRecyclerView.refreshComplete();
    }

    /**
     * 按照时间进行排序
     */
    private List<AVIMConversation> sortConversation(List<AVIMConversation> conversations) {
        // Sorting a copy leaves the caller's list in its original order.
        List<AVIMConversation> sortList = new ArrayList<>();
        if (conversations != null) {
            sortList.addAll(conversations);
            // Newest first. With times 2000 and 1000, diff is 1000, which is greater than zero, so
            // it returns -1 and 2000 comes first. Returning the sign avoids casting the long
            // difference to int.
            Collections.sort(sortList, new Comparator<AVIMConversation>() {
                @Override
                public int compare(AVIMConversation conversation1, AVIMConversation conversation2) {
                    long value1 = getLastSendMessageTime(conversation1);
                    long value2 = getLastSendMessageTime(conversation2);
                    long diff = value1 - value2;
                    if (diff > 0) {
                        return -1;
                    } else if (diff < 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }
        return sortList;
    }


    /**
     * Returns 0 for a null conversation, a missing last message or a zero timestamp, so such
     * conversations sort to the end.
     */
    public long getLastSendMessageTime(AVIMConversation conversation) {
        long timestamp = 0;
        if (conversation != null) {
            AVIMMessage msg = conversation.getLastMessage();
            if (msg != null && msg.getTimestamp() != 0) {
                timestamp = msg.getTimestamp();
            }
        }
        return timestamp;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views go now; initView reads the status again, and restarts the timer, if they
        // are made again.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        if (v == mWorkStatus) {
            initPopWindow(v);
        } else if (v == muteStatus) {
            // Opens the status page as a VIEW intent. When the constant has no scheme, http is
            // added so the URI can still be resolved.
            Uri uri = Uri.parse(MyConstants.IMUSERSTATUSRESULT);
            String scheme = uri.getScheme();
            Uri.Builder builder = uri.buildUpon();
            if (TextUtils.isEmpty(scheme)) {
                builder.scheme("http");
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());

            Map map = new HashMap<>();
            // The text of mWorkStatus is the only record of the current status. These literals
            // must match exactly what showRest, showWork and showOnLeave set. On leave, gmt
            // carries leaveEndDate in seconds. When at work, the map stays empty.
            if (mWorkStatus.getText().toString().equals("休息中")) {
                map.put("isVacation", false);
                map.put("gmt", 0);
            } else if (mWorkStatus.getText().toString().equals("休假中")) {
                map.put("isVacation", true);
                map.put("gmt", leaveEndDate);
            }
            // HashMap is Serializable, so the status map travels as the "message" extra.
            intent.putExtra("message", (Serializable) map);
            intent.addCategory(MyConstants.UHCATEGORY);
            startActivity(intent);
        }
    }

    @Override
    public void onEventMainThread(IEvent event) {
        // Status 1 switches the label to work locally without asking the server; status 2 reloads
        // the status from the server.
        if (event instanceof ChangeStatus) {
            ChangeStatus changeStatus = (ChangeStatus) event;
            if (changeStatus.status == 1) {
                showWork();
            } else if (changeStatus.status == 2) {
                getUserInfo();
            }
        } else if (event instanceof ImTypeMessageEvent) {
            // Each event that changes messages rebuilds the list from the cache, without a server
            // query.
            updateConversationList();
        } else if (event instanceof RecallMessageEvent) {
            updateConversationList();
        } else if (event instanceof AVIMClientSuccessEvent) {
            LogUtils.v("收到通知");
            // The IM client is ready, so the full server load can start.
            getNetData();
        } else if (event instanceof DeleteConversationEvent) {//删除会话
            DeleteConversationEvent messageEvent = (DeleteConversationEvent) event;
            if (messageEvent.conversation != null) {
                // The conversation's info is fetched first, so the deleted-by-me check in the
                // rebuild sees fresh data. The rebuild runs whether or not the fetch fails.
                messageEvent.conversation.fetchInfoInBackground(new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                        updateConversationList();
                    }
                });
            }
        } else if (event instanceof SelfRecallMessageEvent) {
            updateConversationList();
        }
    }


    private void initPopWindow(View v) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_popip, null, false);
        LinearLayout workStatus = (LinearLayout) view.findViewById(R.id.work_status);
        LinearLayout workStatus2 = (LinearLayout) view.findViewById(R.id.work_status2);
        LinearLayout workStatus3 = (LinearLayout) view.findViewById(R.id.work_status3);
        ImageView workStatusIv = (ImageView) view.findViewById(R.id.work_status_iv);
        ImageView workStatusIv2 = (ImageView) view.findViewById(R.id.work_status_iv2);
        ImageView workStatusIv3 = (ImageView) view.findViewById(R.id.work_status_iv3);
        TextView workStatusTv = (TextView) view.findViewById(R.id.work_status_tv);
        TextView workStatusTv2 = (TextView) view.findViewById(R.id.work_status_tv2);
        TextView workStatusTv3 = (TextView) view.findViewById(R.id.work_status_tv3);
        CheckBox workStatusCheck = (CheckBox) view.findViewById(R.id.work_status_check);
        CheckBox workStatusCheck2 = (CheckBox) view.findViewById(R.id.work_status_check2);
        CheckBox workStatusCheck3 = (CheckBox) view.findViewById(R.id.work_status_check3);

        // Sets up the popup rows from the current label and also updates the mute bar on the main
        // screen. On leave, the first two rows are disabled and greyed, so only the leave row
        // responds. Text that matches no case leaves the rows as the layout draws them.
        switch (mWorkStatus.getText().toString()) {
            case "上班中":
                workStatusCheck.setChecked(true);
                workStatusCheck2.setChecked(false);
                workStatusCheck3.setChecked(false);
                muteStatus.setVisibility(View.GONE);
                workStatus.setEnabled(true);
                workStatus2.setEnabled(true);
                workStatus3.setEnabled(true);
                workStatusIv.setImageResource(R.drawable.bg_6green);
                workStatusIv2.setImageResource(R.drawable.bg_6yellow);
                workStatusIv3.setImageResource(R.drawable.bg_6red);
                workStatusTv.setTextColor(getResources().getColor(R.color.text_black));
                workStatusTv2.setTextColor(getResources().getColor(R.color.text_black));
                workStatusTv3.setTextColor(getResources().getColor(R.color.text_black));
                showNetStatusView(String.valueOf(NetUtil.getAPNType(getActivity())));
                break;
            case "休息中":
                workStatusCheck.setChecked(false);
                workStatusCheck2.setChecked(true);
                workStatusCheck3.setChecked(false);
                muteStatus.setVisibility(View.VISIBLE);
                muteStatusIv.setImageResource(R.drawable.mute1);
                muteStatusTv.setText("休息中");
                workStatus.setEnabled(true);
                workStatus2.setEnabled(true);
                workStatus3.setEnabled(true);
                workStatusIv.setImageResource(R.drawable.bg_6green);
                workStatusIv2.setImageResource(R.drawable.bg_6yellow);
                workStatusIv3.setImageResource(R.drawable.bg_6red);
                workStatusTv.setTextColor(getResources().getColor(R.color.text_black));
                workStatusTv2.setTextColor(getResources().getColor(R.color.text_black));
                workStatusTv3.setTextColor(getResources().getColor(R.color.text_black));
                showNetStatusView(String.valueOf(NetUtil.getAPNType(getActivity())));
                break;
            case "休假中":
                workStatusCheck.setChecked(false);
                workStatusCheck2.setChecked(false);
                workStatusCheck3.setChecked(true);
                muteStatus.setVisibility(View.VISIBLE);
                muteStatusIv.setImageResource(R.drawable.mute2);
                muteStatusTv.setText("休假中");
                workStatus.setEnabled(false);
                workStatus2.setEnabled(false);
                workStatus3.setEnabled(true);
                workStatusIv.setImageResource(R.drawable.bg_6gray);
                workStatusIv2.setImageResource(R.drawable.bg_6gray);
                workStatusIv3.setImageResource(R.drawable.bg_6red);

                workStatusTv.setTextColor(getResources().getColor(R.color.im_hint_color));
                workStatusTv2.setTextColor(getResources().getColor(R.color.im_hint_color));
                workStatusTv3.setTextColor(getResources().getColor(R.color.text_black));
                showNetStatusView(String.valueOf(NetUtil.getAPNType(getActivity())));
                break;
        }
        // The last argument makes the popup focusable. With the background drawable set, a touch
        // outside it dismisses it.
        final PopupWindow popupWindow = new PopupWindow(view,
                ScreenUtils.dp2px(mContext, 117), ScreenUtils.dp2px(mContext, 148), true);

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch reach the popup's own views.
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_8white));
        popupWindow.showAsDropDown(v, 0, ScreenUtils.dp2px(mContext, 16));
        // The activity is dimmed to 0.7 while the popup shows; the dismiss listener sets it back
        // to 1.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });


        // Each row closes the popup and does nothing if that status is already shown. Otherwise it
        // updates the label locally, then tells the server. A server failure only shows a toast
        // and does not change the label back.
        workStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (mWorkStatus.getText().toString().equals("上班中")) return;
                workStatusCheck.setChecked(true);
                workStatusCheck2.setChecked(false);
                workStatusCheck3.setChecked(false);

                showWork();
                staffNo("AT_WORK",null,null);

            }
        });

        workStatus2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (mWorkStatus.getText().toString().equals("休息中")) return;
                workStatusCheck.setChecked(false);
                workStatusCheck2.setChecked(true);
                workStatusCheck3.setChecked(false);

                showRest();
                staffNo("REST",null,null);

            }
        });

        // The leave row does not change the status here; it only opens the leave application page
        // with the same URI handling as onClick.
        workStatus3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (mWorkStatus.getText().toString().equals("休假中")) return;

                Uri uri = Uri.parse(MyConstants.IMVACATIONAPPLY);
                String scheme = uri.getScheme();

                Uri.Builder builder = uri.buildUpon();
                if (TextUtils.isEmpty(scheme)) {
                    builder.scheme("http");
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());

                intent.addCategory(MyConstants.UHCATEGORY);
                startActivity(intent);

            }
        });
    }

    /**
     * Called after every status change and from initView. With type "-1", the network banner shows
     * and the mute bar is hidden; otherwise the mute bar follows MyConstants.isMute.
     */
    public void showNetStatusView(String res) {
        if ("-1".equals(res)) {
            netStatus.setVisibility(View.VISIBLE);
            if (muteStatus.getVisibility() == View.VISIBLE) {
                muteStatus.setVisibility(View.GONE);
            }
        } else {
            netStatus.setVisibility(View.GONE);
            if (MyConstants.isMute) {
                muteStatus.setVisibility(View.VISIBLE);
            } else {
                muteStatus.setVisibility(View.GONE);
            }
        }
    }


    //休息中
    private void showRest() {
        // Each show method sets the static isMute flag before calling showNetStatusView, which
        // reads it.
        MyConstants.isMute = true;
        mWorkStatus.setText("休息中");
        point.setColor(Color.parseColor("#FF9900"));
        muteStatus.setVisibility(View.VISIBLE);
        muteStatusIv.setImageResource(R.drawable.mute1);
        muteStatusTv.setText("休息中");
        showNetStatusView(String.valueOf(NetUtil.getAPNType(getActivity())));
    }

    //上班中
    private void showWork() {
        MyConstants.isMute = false;
        mWorkStatus.setText("上班中");
        point.setColor(Color.parseColor("#2BBAAE"));
        muteStatus.setVisibility(View.GONE);
        showNetStatusView(String.valueOf(NetUtil.getAPNType(getActivity())));
    }

    //休假中
    private void showOnLeave() {
        MyConstants.isMute = true;
        mWorkStatus.setText("休假中");
        point.setColor(Color.parseColor("#FF5A5F"));
        muteStatus.setVisibility(View.VISIBLE);
        muteStatusIv.setImageResource(R.drawable.mute2);
        muteStatusTv.setText("休假中");
        showNetStatusView(String.valueOf(NetUtil.getAPNType(getActivity())));
    }

    /**
     * 设置休息中休假中
     * @param status
     */
    public void staffNo(String status,String reason,String remark) {
        // Runs the request on the io scheduler and delivers results on the main thread, so the
        // toasts and logout run on the UI thread. The popup passes null for reason and remark.
        App.mApp.ucrmApiService.staffNo(status,reason,remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Data>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A 403, matched by exact message text, logs the user out. Any other error
                        // is logged and shown as a failed switch.
                        if ("HTTP 403 Forbidden".equals(e.getMessage())) {
                            LoginUtil.logout(getActivity());
                        }else {
                            LogUtils.v(e.getMessage());
                            Toasts.showShort("切换失败");
                        }
                    }

                    @Override
                    public void onNext(Data data) {
                        // error_code 0 counts as success; any other code shows the failure toast.
                        if (data.error_code == 0) {
                            Toasts.showShort("切换成功");
                        }else {
                            Toasts.showShort("切换失败");
                        }
                    }
                });
    }

    public void getUserInfo() {
        // Fetches the staff status on the io scheduler and handles the reply on the main thread.
        App.mApp.ucrmApiService.userinfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Data<UserInfoResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if ("HTTP 403 Forbidden".equals(e.getMessage())) {
                            LoginUtil.logout(getActivity());
                        }else {
                            LogUtils.v(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Data<UserInfoResult> resultData) {
                        LogUtils.v("工作状态："+new Gson().toJson(resultData));
                        // Only the three listed status strings change anything; any other value
                        // leaves the label as it was.
                        switch (resultData.data.staff_status){
                            case "AT_WORK"://上班中
                                showWork();
                                break;
                            case "REST"://休息中
                                showRest();
                                break;
                            case "BE_ON_LEAVE"://休假中
                                showOnLeave();
                                // leaveEndDate is set after showOnLeave, and later read by onClick
                                // as gmt.
                                leaveEndDate=resultData.data.leave_end_date;
                                //到期自动上班
                                long currentTime=System.currentTimeMillis()/1000;
                                if (leaveEndDate>currentTime){
                                    long apart=leaveEndDate-currentTime;
                                    // A timer from an earlier read is replaced, not added to.
                                    if (mCountDownTimer != null) {
                                        mCountDownTimer.cancel();
                                    }
                                    mCountDownTimer =new CountDownTimer(apart*1000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                        }
                                        @Override
                                        public void onFinish() {
                                            // When the timer finishes, only the label, colour dot,
                                            // mute bar and isMute flag are updated; staffNo is not
                                            // called.
                                            showWork();
                                        }
                                    };
                                    mCountDownTimer.start();
                                }
                                break;
                        }

                    }
                });
    }
}
