// Replacement for the IM cloud SDK's conversation query callback.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.AVCallback;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;

import java.util.List;

public abstract class AVIMConversationQueryCallback extends AVCallback<List<AVIMConversation>> {
    public abstract void done(List<AVIMConversation> conversations, AVIMException e);

    @Override
    protected void internalDone0(List<AVIMConversation> conversations, AVException e) {
        // A plain cast; the SDK wraps other AVExceptions instead.
        done(conversations, (AVIMException) e);
    }
}
