/*
 * Binds the views of one group-member row to the fields of GroupMenberAdapter.ViewHolder by
 * resource id, and releases them again on unbind. The constructor fills every field from the row's
 * source view. unbind nulls each of those fields and may run only once.
 */
package com.braredex.ucrm.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braredex.ucrm.R;
import com.braredex.ucrm.views.PointView;
import com.braredex.ucrm.views.RoundImageView;

public class GroupMenberAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private GroupMenberAdapter.ViewHolder target;

  @UiThread
  public GroupMenberAdapter$ViewHolder_ViewBinding(GroupMenberAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of the wrong class, and
    // the quoted field description appears in that error.
    target.mGroupMenberIcon = Utils.findRequiredViewAsType(source, R.id.group_menber_icon, "field 'mGroupMenberIcon'", RoundImageView.class);
    target.mGroupMenberName = Utils.findRequiredViewAsType(source, R.id.group_menber_name, "field 'mGroupMenberName'", TextView.class);
    target.mGroupMenberStatus = Utils.findRequiredViewAsType(source, R.id.group_menber_status, "field 'mGroupMenberStatus'", TextView.class);
    target.mPoint = Utils.findRequiredViewAsType(source, R.id.point, "field 'mPoint'", PointView.class);
    target.mGroupMenberTip = Utils.findRequiredViewAsType(source, R.id.group_menber_tip, "field 'mGroupMenberTip'", TextView.class);
    target.mGroupMenberOrder = Utils.findRequiredViewAsType(source, R.id.group_menber_order, "field 'mGroupMenberOrder'", LinearLayout.class);
    // lineView is a plain View, so it is looked up without a type cast.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMenberAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupMenberIcon = null;
    target.mGroupMenberName = null;
    target.mGroupMenberStatus = null;
    target.mPoint = null;
    target.mGroupMenberTip = null;
    target.mGroupMenberOrder = null;
    target.lineView = null;
  }
}
