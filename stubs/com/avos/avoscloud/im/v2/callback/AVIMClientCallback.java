// Replacement for the IM cloud SDK's client callback.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.AVCallback;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMClientCallback extends AVCallback<AVIMClient> {
    public abstract void done(AVIMClient client, AVIMException e);

    @Override
    protected void internalDone0(AVIMClient client, AVException e) {
        // A plain cast; the SDK wraps other AVExceptions instead.
        done(client, (AVIMException) e);
    }
}
