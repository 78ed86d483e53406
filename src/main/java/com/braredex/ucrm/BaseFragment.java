/*
 * Base class for the app's fragments. `onAttach` registers the fragment with the default
 * `EventBus` and fills the shared public fields: activity, context, cache, application, inflater,
 * resources, `Gson`, tag name and a loading dialog. `onDetach` undoes the registration. Those
 * fields stay null until `onAttach` has run, so subclasses must not touch them earlier. The dialog
 * is shown through `showDialog` and dismissed by `cancelDialog`, and also in `onStop`. The four
 * event handlers do nothing here, so a subclass overrides only those it needs.
 */
package com.braredex.ucrm;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.braredex.ucrm.dialog.LoadingDialog;
import com.braredex.ucrm.events.EventBusIp;
import com.braredex.ucrm.events.IEvent;
import com.braredex.ucrm.util.ACache;
import com.braredex.ucrm.util.StringUtils;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment implements EventBusIp {

    public static final int FIRST = 0x0;
    public static final int REFRESH = 0x1;
    public static final int MORE = 0x2;

    public Activity mActivity;
    public Resources mResources;
    public LayoutInflater mInflater;
    public EventBus mEventBus;
    public TextView title;
    public Gson mGson;
    public ACache mCache;
    public App mApp;
    public String tagName;

    public LoadingDialog progressDialog; // 耗时操作对话框

    public Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context mContext) {
        // Registration here is paired with unregistration in `onDetach`, so each attach must be
        // matched by a detach; greenrobot `EventBus` throws if the same subscriber registers
        // twice.
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);
        mActivity = getActivity();
        this.mContext = mContext;

        // The cache and inflater are built from the application context, so they do not hold on to
        // the activity.
        mCache = ACache.get(getActivity().getApplicationContext());
        // The cast requires the application class to be `App`; any other application class makes
        // `onAttach` fail with a `ClassCastException`.
        mApp = (App) getActivity().getApplication();
        mInflater = LayoutInflater.from(getActivity().getApplicationContext());
        mResources = this.getResources();
        mGson = new Gson();

        // This holds the fully qualified name of the concrete subclass, not of `BaseFragment`.
        tagName = this.getClass().getName();

        // A new dialog is built on every attach and bound to the current activity; back cancels it
        // but a touch outside does not.
        progressDialog = new LoadingDialog(mActivity);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        super.onAttach(mContext);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mEventBus.unregister(this);
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        try {
            // Any dialog already showing is dismissed before it is shown again. A failure such as
            // a dead window is printed and not rethrown.
            cancelDialog();
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消对话框
     */
    public void cancelDialog() {
        try {
            // The null check keeps this harmless when it is called before `onAttach` has built the
            // dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing on stop keeps the dialog from staying attached to a window that is no longer
        // in the foreground.
        cancelDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 类似于activity的findViewById()
     */
    public View findViewById(int id) {
        // This searches the whole activity layout, not just this fragment's view, and it needs
        // `onAttach` to have set `mActivity`.
        return mActivity.findViewById(id);
    }

    /**
     * 判断是否相等
     */
    public boolean isEquals(String text1, String text2) {
        try {
            // Any exception from the comparison is turned into false.
            return StringUtils.isEquals(text1, text2);
        } catch (Exception e) {
            return false;
        }
    }

    public void gone(View... views) {
        // A null array and null elements are skipped; `GONE` also frees the view's layout space.
        if (views != null && views.length > 0) {
            for (View v : views) {
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            }
        }
    }

    public void visible(View... views) {
        if (views != null && views.length > 0) {
            for (View v : views) {
                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onEventMainThread(IEvent event) {}
    @Override
    public void onEvent(IEvent event) {}
    @Override
    public void onEventAsync(IEvent event) {}
    @Override
    public void onEventBackgroundThread(IEvent event) {}
}
