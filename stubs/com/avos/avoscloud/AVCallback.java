// Replacement for the IM cloud SDK's AVCallback: internalDone delivers a result to internalDone0
// on the main thread.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

public abstract class AVCallback<T> {
    protected void internalDone0(T t, AVException e) {
    }

    public void internalDone(final T t, final AVException e) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            internalDone0(t, e);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    internalDone0(t, e);
                }
            });
        }
    }
}
