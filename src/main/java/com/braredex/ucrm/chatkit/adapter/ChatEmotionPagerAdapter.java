/*
 * Pages through a fixed list of prebuilt views: a page is added to the container when it is shown
 * and removed when it is destroyed, and the view itself serves as the page key.
 */
package com.braredex.ucrm.chatkit.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情ViewPager的适配器
 */
public class ChatEmotionPagerAdapter extends PagerAdapter{

    private List<View> views = new ArrayList<View>();

    public ChatEmotionPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the very view it added.
        return view == object;
    }

}
