// Replacement for the IM cloud SDK's message update callback.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.AVCallback;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMMessage;

public abstract class AVIMMessageUpdatedCallback extends AVCallback<AVIMMessage> {
    public abstract void done(AVIMMessage message, AVException e);

    @Override
    protected void internalDone0(AVIMMessage message, AVException e) {
        done(message, e);
    }
}
