/*
 * Base RecyclerView holder for typed data. setData forwards to the abstract bindData that
 * subclasses implement. ViewHolderCreator lets adapters build a holder for a parent and view type.
 */
package com.braredex.ucrm.chatkit.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class CommonViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * view创建接口
     */
    public interface ViewHolderCreator<VH extends CommonViewHolder> {
        /**
         * type is the adapter's view type, used to pick which holder to build.
         */
        VH createByViewGroupAndType(ViewGroup parent, int type);
    }


    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public CommonViewHolder(Context context, ViewGroup root, int layoutId) {
        // Inflated with root for layout params but not attached, since RecyclerView attaches item
        // views itself.
        this(LayoutInflater.from(context).inflate(layoutId, root, false));
    }

    public Context getContext() {
        return this.itemView.getContext();
    }

    public void setData(T data) {
        bindData(data);
    }

    /**
     * 由子类实现绑定数据
     */
    public abstract void bindData(T t);
}
