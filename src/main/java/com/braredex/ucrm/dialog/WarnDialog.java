/*
 * Shows a message that only its confirm button can close, then notifies the listener. The text is
 * set when the dialog is first created.
 */
package com.braredex.ucrm.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braredex.ucrm.R;

/**
 * A message with a confirm button; the button calls OnClick and closes the dialog.
 */
public class WarnDialog extends Dialog {
    public interface OnClickListener {
        void OnClick();
    }

    private final String message;
    private final OnClickListener listener;

    public WarnDialog(Activity activity, String message, OnClickListener listener) {
        super(activity);
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warn);
        // Back presses and outside taps are ignored, leaving the confirm button or a dismiss in
        // code as the ways out.
        setCancelable(false);
        ((TextView) findViewById(R.id.warn_message)).setText(message);
        findViewById(R.id.warn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying; a null listener throws when the button is pressed.
                dismiss();
                listener.OnClick();
            }
        });
    }
}
