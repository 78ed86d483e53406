/*
 * Connects seven view fields of a ChatMsgListFragment to views found by id in a given root view,
 * and clears them again. The constructor looks up each id and casts the view to the field's type.
 * unbind then nulls the same fields and drops the fragment reference, so it can run only once per
 * binding.
 */
package com.braredex.ucrm.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.braredex.ucrm.R;
import com.braredex.ucrm.views.PointView;

public class ChatMsgListFragment_ViewBinding implements Unbinder {
    private ChatMsgListFragment target;

    @UiThread
    public ChatMsgListFragment_ViewBinding(ChatMsgListFragment target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field in its message, when the id is absent or
        // the view has another type, so the layout must hold all seven.
        target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
        target.mWorkStatus = Utils.findRequiredViewAsType(source, R.id.work_status, "field 'mWorkStatus'", TextView.class);
        target.muteStatusTv = Utils.findRequiredViewAsType(source, R.id.mute_status_tv, "field 'muteStatusTv'", TextView.class);
        target.muteStatus = Utils.findRequiredViewAsType(source, R.id.mute_status, "field 'muteStatus'", LinearLayout.class);
        target.muteStatusIv = Utils.findRequiredViewAsType(source, R.id.mute_status_iv, "field 'muteStatusIv'", ImageView.class);
        target.netStatus = Utils.findRequiredViewAsType(source, R.id.net_status, "field 'netStatus'", TextView.class);
        target.point = Utils.findRequiredViewAsType(source, R.id.point, "field 'point'", PointView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatMsgListFragment target = this.target;
        // A second call finds the target already null and throws rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mXRecyclerView = null;
        target.mWorkStatus = null;
        target.muteStatusTv = null;
        target.muteStatus = null;
        target.muteStatusIv = null;
        target.netStatus = null;
        target.point = null;
    }
}
