/*
 * Shows the guide layout and waits for its start button. A tap clears both first-use flags so the
 * guide is not offered again, opens the main screen for a logged-in user or the login page
 * otherwise, and closes itself.
 */
package com.braredex.ucrm.activitys;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.braredex.ucrm.BaseActivity;
import com.braredex.ucrm.MyConstants;
import com.braredex.ucrm.R;
import com.braredex.ucrm.util.MyUtils;
import com.braredex.ucrm.util.SPUtils;

/**
 * The guide page. Its button records that the guide was seen and goes on as the splash would.
 */
public class GuideActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initIntentData() {
    }

    @Override
    public void initView() {
        findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.setParam(mActivity, MyConstants.isFirstUseApp, false);
                SPUtils.setParam(mActivity, MyConstants.isNeedToGuide, false);
                Intent intent;
                if (MyUtils.getSingleton().isLogin()) {
                    intent = new Intent(mActivity, MainActivity.class);
                } else {
                    // The login URL is rebuilt with an http scheme and tagged with the
                    // HOUSETOLOGIN category, so only an activity whose filter declares that
                    // category can handle it.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MyConstants.REGISTEORLOGIN_JS_URL).buildUpon().scheme("http").build());
                    intent.addCategory(MyConstants.HOUSETOLOGIN);
                }
                startActivity(intent);
                finish();
            }
        });
    }
}
