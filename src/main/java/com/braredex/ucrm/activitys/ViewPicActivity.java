/*
 * Pages through a list of image URLs full screen, one ImageView per page. The list and start index
 * come from the Intent; a missing list becomes empty, so the pager simply shows nothing. Tapping
 * any image closes the screen.
 */
package com.braredex.ucrm.activitys;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braredex.ucrm.BaseActivity;
import com.braredex.ucrm.MyConstants;
import com.braredex.ucrm.R;
import com.braredex.ucrm.util.ImageloaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The images of the "object" extra in a pager, starting at "object1".
 */
public class ViewPicActivity extends BaseActivity {
    private ArrayList<String> images;
    private int index;

    @Override
    public int getLayoutId() {
        return R.layout.activity_view_pic;
    }

    @Override
    public void initIntentData() {
        images = getIntent().getStringArrayListExtra(MyConstants.OBJECT);
        // A null list would make getCount throw, so it is replaced by an empty one.
        if (images == null) {
            images = new ArrayList<>();
        }
        index = getIntent().getIntExtra(MyConstants.OBJECT1, 0);
    }

    @Override
    public void initView() {
        ViewPager pager = (ViewPager) findViewById(R.id.view_pic_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so the key and the
                // view are compared directly.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The URL at this position is loaded asynchronously into the new view.
                ImageLoader.getInstance().displayImage(images.get(position), imageView, ImageloaderUtil.options_normal);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view the pager no longer keeps, matching addView in instantiateItem.
                container.removeView((View) object);
            }
        });
        // Runs after the adapter is set; ViewPager clamps an index past the end to the last page.
        pager.setCurrentItem(index);
    }
}
