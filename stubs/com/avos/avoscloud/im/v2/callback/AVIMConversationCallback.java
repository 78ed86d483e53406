// Replacement for the IM cloud SDK's conversation callback.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.AVCallback;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback extends AVCallback<Void> {
    public abstract void done(AVIMException e);

    @Override
    protected void internalDone0(Void nothing, AVException e) {
        // A plain cast; the SDK wraps other AVExceptions.
        done((AVIMException) e);
    }
}
