/*
 * Shows string choices in a dialog and reports which one was tapped. The rows are built from the
 * items array when the dialog is first created, so changes to the array after that do not show.
 */
package com.braredex.ucrm.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braredex.ucrm.R;

/**
 * One row per item; tapping row i calls onclick(i) and closes the dialog.
 */
public class MultiChoiceDialog extends Dialog {
    public interface OnClickListener {
        void onclick(int index);
    }

    private final String[] items;
    private final OnClickListener listener;

    public MultiChoiceDialog(Activity activity, String[] items, OnClickListener listener) {
        super(activity);
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_multi_choice);
        LinearLayout list = (LinearLayout) findViewById(R.id.choice_list);
        // Each row is inflated into choice_list without attaching, then added by hand. The loop
        // index is copied to a final local so each listener reports its own row.
        for (int i = 0; i < items.length; i++) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_choice, list, false);
            row.setText(items[i]);
            final int index = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so it is gone when the
                    // listener acts. A null listener throws on the first tap.
                    dismiss();
                    listener.onclick(index);
                }
            });
            list.addView(row);
        }
    }
}
