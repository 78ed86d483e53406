/*
 * Binds an AVChatFragment's chat list, pull-to-refresh container, hint text and input bar to views
 * in an inflated layout, and clears them again. The constructor looks up each view by id as a
 * required view of the given type and stores it straight into the fragment's fields. unbind must
 * run once after that: it nulls the same four fields and drops the target.
 */
package com.braredex.ucrm.chatkit.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braredex.ucrm.R;
import com.braredex.ucrm.chatkit.view.InputBottomBar;

public class AVChatFragment_ViewBinding implements Unbinder {
    private AVChatFragment target;

    @UiThread
    public AVChatFragment_ViewBinding(AVChatFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_chat_rv_chat, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_chat_srl_pullrefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
        target.inputBottomBar = Utils.findRequiredViewAsType(source, R.id.fragment_chat_inputbottombar, "field 'inputBottomBar'", InputBottomBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AVChatFragment target = this.target;
        // A null target means unbind has already run, so a second call throws instead of quietly
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.hint = null;
        target.inputBottomBar = null;
    }
}
