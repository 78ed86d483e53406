// Replacement for the IM cloud SDK's message query callback.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.AVCallback;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.List;

public abstract class AVIMMessagesQueryCallback extends AVCallback<List<AVIMMessage>> {
    public abstract void done(List<AVIMMessage> messages, AVIMException e);

    @Override
    protected void internalDone0(List<AVIMMessage> messages, AVException e) {
        // A plain cast; the SDK wraps other AVExceptions instead.
        done(messages, (AVIMException) e);
    }
}
