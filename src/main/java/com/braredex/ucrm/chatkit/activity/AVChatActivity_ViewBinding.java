/*
 * Binds the four title bar views of the chat activity by resource id and clears them again. The
 * one-argument constructor searches the window's decor view, while the two-argument one searches
 * any given root and fails when a view is missing or has another type.
 */
package com.braredex.ucrm.chatkit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braredex.ucrm.R;

public class AVChatActivity_ViewBinding implements Unbinder {
  private AVChatActivity target;

  @UiThread
  public AVChatActivity_ViewBinding(AVChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AVChatActivity_ViewBinding(AVChatActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.orderOptions = Utils.findRequiredViewAsType(source, R.id.order_options, "field 'orderOptions'", ImageView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageButton.class);
    target.moreOptions = Utils.findRequiredViewAsType(source, R.id.more_options, "field 'moreOptions'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AVChatActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.orderOptions = null;
    target.backBtn = null;
    target.moreOptions = null;
  }
}
