/*
 * A plain dialog whose only content is an indeterminate progress spinner; callers show and dismiss
 * it themselves.
 */
package com.braredex.ucrm.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * A spinner over the activity while something runs.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Activity activity) {
        super(activity);
        setContentView(new ProgressBar(activity));
    }
}
