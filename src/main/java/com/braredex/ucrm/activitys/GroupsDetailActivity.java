/*
 * Shows a conversation's member list in a RecyclerView. initIntentData reads the conversation id,
 * title and "@" flag from the Intent, and initView, which needs them, builds the list and then
 * asks the backend for that conversation's members on an IO thread. The reply comes back on the
 * main thread and fills the adapter only when it reports success; a failed or empty reply leaves
 * the list empty.
 */
package com.braredex.ucrm.activitys;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.leancloud.chatkit.LCChatKit;

import com.blankj.utilcode.util.LogUtils;
import com.braredex.ucrm.App;
import com.braredex.ucrm.BaseActivity;
import com.braredex.ucrm.R;
import com.braredex.ucrm.adapter.GroupMenberAdapter;
import com.braredex.ucrm.bean.results.NewSysGroupMemberResult;
import com.braredex.ucrm.chatkit.model.ChatConstants;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The members of a conversation from the backend; with GROUP_AT a tap picks one for "@".
 */
public class GroupsDetailActivity extends BaseActivity {
    private String conversationId;
    private String title;
    /**
     * Passed to the adapter, which decides what a row tap does; false when the extra is absent.
     */
    private boolean isAt;
    private GroupMenberAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_groups_detail;
    }

    @Override
    public void initIntentData() {
        conversationId = getIntent().getStringExtra(ChatConstants.CONVERSATION_ID);
        title = getIntent().getStringExtra("GROUP_TITLE");
        isAt = getIntent().getBooleanExtra("GROUP_AT", false);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.groups_detail_title)).setText(title);
        findViewById(R.id.groups_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.groups_detail_members);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter exists before the request starts, so onNext always has one to fill.
        adapter = new GroupMenberAdapter(this, isAt);
        recyclerView.setAdapter(adapter);
        // The request names both the current IM user and the conversation.
        Map<String, String> map = new HashMap<>();
        map.put("member_id", LCChatKit.getInstance().getCurrentUserId());
        map.put("conv_id", conversationId);
        App.mApp.ucrmApiService.getGroupMembers(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewSysGroupMemberResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures are only logged; the list stays as it was.
                        LogUtils.v(e.getMessage());
                    }

                    @Override
                    public void onNext(NewSysGroupMemberResult result) {
                        // Any nonzero error_code, or a missing data or members part, is ignored
                        // rather than shown.
                        if (result.getError_code() == 0 && result.getData() != null && result.getData().getMembers() != null) {
                            adapter.setData(result.getData().getMembers());
                        }
                    }
                });
    }
}
