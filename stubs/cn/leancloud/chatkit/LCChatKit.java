// Replacement for the IM chat kit's LCChatKit: init, the profile provider and the current client.
package cn.leancloud.chatkit;

import android.content.Context;
import android.text.TextUtils;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

public class LCChatKit {
    private static final LCChatKit INSTANCE = new LCChatKit();
    private LCChatProfileProvider profileProvider;
    private String currentUserId;

    public static LCChatKit getInstance() {
        return INSTANCE;
    }

    public void setProfileProvider(LCChatProfileProvider provider) {
        profileProvider = provider;
    }

    public LCChatProfileProvider getProfileProvider() {
        return profileProvider;
    }

    public void init(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("appId and appKey must not be empty");
        }
        // Only the application context is kept. Unlike the chat kit, this does not call
        // AVOSCloud.initialize or register any message handlers.
        AVOSCloud.applicationContext = context.getApplicationContext();
        currentUserId = null;
    }

    public void open(final String userId, final AVIMClientCallback callback) {
        AVIMClient.getInstance(userId).open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
                if (e == null) {
                    currentUserId = userId;
                }
                callback.internalDone(client, e);
            }
        });
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public AVIMClient getClient() {
        return currentUserId == null ? null : AVIMClient.getInstance(currentUserId);
    }
}
