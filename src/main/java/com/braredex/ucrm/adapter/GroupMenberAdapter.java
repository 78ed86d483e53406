/*
 * Shows the members of a group chat in a RecyclerView. Each row carries an avatar, a nickname, a
 * status text with an optional coloured dot, and a role label picked from identity_flag. setData
 * replaces the whole list and refreshes every row. When the adapter is built with isAt true,
 * tapping a row posts a GroupAtMemeberEvent for that member and finishes the hosting activity.
 * Otherwise tapping a row does nothing.
 */
package com.braredex.ucrm.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.braredex.ucrm.R;
import com.braredex.ucrm.bean.results.NewSysGroupMemberResult;
import com.braredex.ucrm.chatkit.bean.GroupMemberBean;
import com.braredex.ucrm.events.GroupAtMemeberEvent;
import com.braredex.ucrm.util.ImageUrlUtils;
import com.braredex.ucrm.util.ListUtils;
import com.braredex.ucrm.views.PointView;
import com.braredex.ucrm.views.RoundImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GroupMenberAdapter extends RecyclerView.Adapter<GroupMenberAdapter.ViewHolder> {

    private final Activity activity;
    private final LayoutInflater mLayoutInflater;
    /**
     * Owned by the adapter: setData copies entries into it instead of keeping the caller's list.
     */
    List<NewSysGroupMemberResult.DataBean.MembersBean> list = new ArrayList<>();
    /**
     * Chooses whether a row tap selects the member for an @ mention or is ignored.
     */
    private boolean isAt;

    public GroupMenberAdapter(Activity activity ,boolean isAt) {
        this.activity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        this.isAt = isAt;
    }

    /**
     * Clear-then-addAll makes the adapter hold its own copy, so later changes to the caller's list
     * are not seen; passing null makes addAll throw NullPointerException.
     */
    public void setData(List<NewSysGroupMemberResult.DataBean.MembersBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public GroupMenberAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.view_order_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GroupMenberAdapter.ViewHolder holder, int position) {
        final NewSysGroupMemberResult.DataBean.MembersBean item = list.get(position);
        // The divider is hidden only on the last row and shown again on the others, because a
        // recycled holder may still carry GONE from an earlier last position.
        if(position==list.size()-1){
            holder.lineView.setVisibility(View.GONE);
        }else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // An empty avatar loads the default drawable directly; otherwise the avatar is turned into
        // a URL by ImageUrlUtils, with the same drawable used as placeholder and on error.
        if (TextUtils.isEmpty(item.getAvatar())) {
            Picasso.with(activity).load(R.drawable.rentou).placeholder(R.drawable.rentou).error(R.drawable.rentou).fit().into(holder.mGroupMenberIcon);
        } else {
            Picasso.with(activity).load(ImageUrlUtils.getInstance().getPicUrlString(item.getAvatar(), 7)).placeholder(R.drawable.rentou).error(R.drawable.rentou).fit().into(holder.mGroupMenberIcon);
        }

        if (!TextUtils.isEmpty(item.getNickname())) {
            holder.mGroupMenberName.setText(item.getNickname());
        } else {
            // Empty text is set explicitly so a recycled row never keeps the previous member's
            // name; the status text below follows the same rule.
            holder.mGroupMenberName.setText("");
        }
        if (!TextUtils.isEmpty(item.getStaff_status_formated())) {
            holder.mGroupMenberStatus.setText(item.getStaff_status_formated());
        } else {
            holder.mGroupMenberStatus.setText("");
        }
        if (!TextUtils.isEmpty(item.getStaff_status_color())) {
            holder.mPoint.setVisibility(View.VISIBLE);
            // Color.parseColor accepts strings such as "#FF8800" and throws
            // IllegalArgumentException for text it cannot parse.
            holder.mPoint.setColor(Color.parseColor(item.getStaff_status_color()));
        } else {
            holder.mPoint.setVisibility(View.GONE);
        }
        // identity_flag values outside 0 to 5 match no case, so the label keeps whatever text the
        // recycled holder showed last.
        switch (item.getIdentity_flag()) {
            case 0://普通客户
                holder.mGroupMenberTip.setText(R.string.custmer);
                break;
            case 1://客服
                holder.mGroupMenberTip.setText(R.string.customer_service);
                break;
            case 2://置业顾问
                holder.mGroupMenberTip.setText(R.string.consultant);
                break;
            case 3://老师
                holder.mGroupMenberTip.setText(R.string.teacher);
                break;
            case 4://预约专员
                holder.mGroupMenberTip.setText(R.string.reservation_specialist);
                break;
            case 5://室夫
                holder.mGroupMenberTip.setText(R.string.uhouzzer);
                break;
        }
        holder.mGroupMenberOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nickname "Li" the mention text is "@Li " with a trailing space; the event
                // carries the bean both alone and as a one-item list before the picker closes.
                if(isAt){
                    GroupMemberBean bean = new GroupMemberBean();
                    bean.setMemberName("@"+item.getNickname()+" ");
                    bean.setMemberId(item.getId());
                    GroupAtMemeberEvent groupAtMemeberEvent = new GroupAtMemeberEvent();
                    List<GroupMemberBean> list = new ArrayList<>();
                    list.add(bean);
                    groupAtMemeberEvent.groupMemberBeanList = list;
                    groupAtMemeberEvent.bean = bean;
                    EventBus.getDefault().post(groupAtMemeberEvent);
                    activity.finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(list);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.group_menber_icon)
        RoundImageView mGroupMenberIcon;
        @BindView(R.id.group_menber_name)
        TextView mGroupMenberName;
        @BindView(R.id.group_menber_status)
        TextView mGroupMenberStatus;
        @BindView(R.id.point)
        PointView mPoint;
        @BindView(R.id.group_menber_tip)
        TextView mGroupMenberTip;
        @BindView(R.id.group_menber_order)
        LinearLayout mGroupMenberOrder;
        @BindView(R.id.line_view)
        View lineView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }
}
