/*
 * Splash screen that routes the user after a two-second delay, either to a login page or to the
 * main screen. On create it connects the Huawei (HMS) push channel. initIntentData reads launch
 * extras: it either saves a notification payload to preferences or remembers a house id for
 * goMainActivity to forward. initView works out first-use, update and guide flags from preferences
 * and posts mRunnable. The runnable checks three runtime permissions and either calls
 * goNextActivity or asks for them, with onRequestPermissionsResult deciding what follows. The
 * shared handler's callbacks are removed before leaving and in onDestroy, so the delayed runnable
 * cannot fire afterwards.
 */
package com.braredex.ucrm.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.avos.avoscloud.AVMixPushManager;
import com.braredex.ucrm.BaseActivity;
import com.braredex.ucrm.MyConstants;
import com.braredex.ucrm.R;
import com.braredex.ucrm.dialog.WarnDialog;
import com.braredex.ucrm.util.DeviceUtil;
import com.braredex.ucrm.util.MyUtils;
import com.braredex.ucrm.util.SPUtils;
import com.braredex.ucrm.util.Toasts;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.welcome_layout)
    LinearLayout welcomeLayout;
    private Handler handler;
    private Runnable mRunnable;
    /**
     * Read in initView with a default of !MyConstants.isZh, so when no value is stored the result
     * depends on that language flag; while true, initView clears preferences and onStop stores
     * false so the clearing happens on one launch only.
     */
    private boolean isEnFirst = true;//手机系统语言是否第一次改为英文
    /**
     * Set together with mHouse_id by initIntentData and read by goMainActivity, which resets this
     * flag after starting the main screen.
     */
    private boolean isGoHouseDetail = false;
    private String mHouse_id;
    private static final int REQUEST_PERMISSION = 0;
    /**
     * All three are requested in one call under REQUEST_PERMISSION, and denying any one of them
     * leads to the warning dialog.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // 华为离线推送
        AVMixPushManager.connectHMS(this);
        AVMixPushManager.setHMSReceiveNotifyMsg(true);
    }

    /**
     * Proceeds only when no entry in grantResults is PERMISSION_DENIED; an empty array leaves
     * reject false and also proceeds, and request codes other than REQUEST_PERMISSION go to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            boolean reject = false;
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    reject = true;
                    break;
                }
            }
            if (!reject) {
                goNextActivity();
            } else {
                WarnDialog windowDialog = new WarnDialog(mActivity, getString(R.string.allow_permissions_to_run_apps),
                        new WarnDialog.OnClickListener() {
                    @Override
                    public void OnClick() {
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        // resolveActivity returns null when nothing can handle the settings
                        // intent, and the check keeps startActivity from throwing
                        // ActivityNotFoundException.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                        finish();
                    }
                });
                windowDialog.show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void requestAppPermissions() {

        // shouldShowRequestPermissionRationale is true when the user denied a permission earlier
        // without choosing never to be asked again.
        boolean phoneState = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE);
        boolean storage = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean camera = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
        // If any of the three needs a rationale, an indefinite Snackbar explains why and the
        // request is made only when its action is tapped; otherwise the request is made at once.
        if (phoneState || storage || camera) {
            Snackbar.make(welcomeLayout, R.string.allow_permissions_to_run_apps, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.complete, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(mActivity, PERMISSIONS, REQUEST_PERMISSION);
                        }
                    }).show();
        } else {
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS, REQUEST_PERMISSION);
        }
    }

    @Override
    public void initIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            return;
        }
        Log.i("startApp", bundle.toString());
        if (bundle.getBoolean("goMessage", false)) {
            Toasts.showLong("数据存储了");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", 0);
                jsonObject.put("msg_id", bundle.getInt("msg_id"));
                JSONObject jsonChild = new JSONObject();
                jsonChild.put("order_id", bundle.getString("order_id"));
                jsonObject.put("data", jsonChild);
                //存到SharedPreferences
                SPUtils.setParam(this, "notification_data", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (bundle.getBoolean("goHouseDetail", false)) {
            // Reading the flag again always gives true here, because this branch runs only when it
            // is set.
            isGoHouseDetail = bundle.getBoolean("goHouseDetail", false);
            mHouse_id = bundle.getString("house_id");
        }
    }

    @Override
    public void initView() {
        handler = new Handler();
        // When this is true, preferences are cleared before the reads below, so those reads see
        // only what is left after clearing.
        isEnFirst = (Boolean) SPUtils.getParam(mActivity, MyConstants.isEnglishFirstUseApp, !MyConstants.isZh);
        if (isEnFirst) {
            SPUtils.clear(mActivity);
        }
        mApp.isFirstUseApp = (Boolean) SPUtils.getParam(mActivity, MyConstants.isFirstUseApp, true);//看是否是第一使用APP
        String versionNum = (String) SPUtils.getParam(mActivity, MyConstants.versionNum, "0");//获取程序版本号
        String appVersion = DeviceUtil.getAppVersionCode(this);
        // Both values must be integer strings or parseInt throws; stored "12" and current "13"
        // give true, and the default "0" makes any positive version code count as an update.
        mApp.isUpdateApp = Integer.parseInt(appVersion) > Integer.parseInt(versionNum);//看是否更新了APP
        // A stored isNeedToGuide value wins; otherwise guidance is needed on first use or after an
        // update.
        mApp.isNeedToGuide = (Boolean) SPUtils.getParam(mActivity, MyConstants.isNeedToGuide, mApp.isFirstUseApp || mApp.isUpdateApp);//是否需要跳导览页面
        // The current version is saved after the comparison, so isUpdateApp is true only on the
        // first launch after an upgrade.
        SPUtils.setParam(mActivity, MyConstants.versionNum, appVersion);
        mRunnable = new Runnable() {

            @Override
            public void run() {
                // If the permission check itself throws, the user still moves on through
                // goNextActivity instead of staying on the splash screen.
                try {
                    if (ActivityCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                            &&ActivityCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            ) {
                        goNextActivity();
                    } else {
                        requestAppPermissions();
                    }
                } catch (Exception e) {
                    goNextActivity();
                    e.printStackTrace();
                }

            }
        };
        // The 2000 ms delay keeps the welcome layout on screen; it is cancelled by
        // removeCallbacksAndMessages in goGuideActivity, goMainActivity and onDestroy.
        handler.postDelayed(mRunnable, 2000);
    }

    private void goNextActivity() {
        if (!MyUtils.getSingleton().isLogin()) {
            toLoginView();
        } else {
            goMainActivity();
        }
    }

    /**
     * Opens the login page through a VIEW intent built from a URL constant, adding the http scheme
     * when the constant has none and the HOUSETOLOGIN category so that only activities declaring
     * that category match.
     */
    private void toLoginView() {
        Uri uri = Uri.parse(MyConstants.REGISTEORLOGIN_JS_URL);
        String scheme = uri.getScheme();
        Uri.Builder builder = uri.buildUpon();
        if (TextUtils.isEmpty(scheme)) {
            builder.scheme("http");
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        intent.addCategory(MyConstants.HOUSETOLOGIN);
        startActivity(intent);
        finish();
    }

    private void goGuideActivity() {
        handler.removeCallbacksAndMessages(null);
        Intent mainIntent = new Intent();
        mainIntent.setClass(this, GuideActivity.class);
        startActivity(mainIntent);
        finish();
    }

    private void goMainActivity() {
        handler.removeCallbacksAndMessages(null);
        Intent mainIntent = new Intent(this, MainActivity.class);
        // house_id is forwarded only when the launch came from a house-detail request.
        if (isGoHouseDetail) {
            mainIntent.putExtra("house_id", mHouse_id);
        }
        startActivity(mainIntent);
        isGoHouseDetail = false;
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // The first-use flag is written back here rather than in initView, so the clearing in
        // initView happens on one launch only.
        if (isEnFirst) {
            SPUtils.setParam(mActivity, MyConstants.isEnglishFirstUseApp, false);
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Removes the pending splash runnable so it cannot start another screen after this one is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    /**
     * Every key returns false without calling super, so the base Activity handling, including that
     * for back, is skipped for all keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 欢迎页屏蔽后退键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return false;
        }
    }

}
