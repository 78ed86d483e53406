// Replacement for the IM chat kit's profile cache: answers from the cache, else from the provider.
package cn.leancloud.chatkit.cache;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.LCChatKitUser;
import cn.leancloud.chatkit.LCChatProfileProvider;

import com.avos.avoscloud.AVCallback;
import com.avos.avoscloud.AVException;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LCIMProfileCache {
    private static final LCIMProfileCache INSTANCE = new LCIMProfileCache();
    /**
     * Memory only; the chat kit's profile cache also keeps profiles in local storage, which this
     * version never reads or writes.
     */
    private final Map<String, LCChatKitUser> users = new ConcurrentHashMap<>();

    public static LCIMProfileCache getInstance() {
        return INSTANCE;
    }

    public void cacheUser(LCChatKitUser user) {
        if (user != null && user.userId != null) {
            users.put(user.userId, user);
        }
    }

    public void getCachedUser(String id, final AVCallback<LCChatKitUser> callback) {
        LCChatKitUser user = id == null ? null : users.get(id);
        LCChatProfileProvider provider = LCChatKit.getInstance().getProfileProvider();
        if (user != null || provider == null || id == null) {
            callback.internalDone(user, null);
            return;
        }
        provider.fetchProfiles(Collections.singletonList(id), new AVCallback<List<LCChatKitUser>>() {
            @Override
            protected void internalDone0(List<LCChatKitUser> list, AVException e) {
                LCChatKitUser found = list == null || list.isEmpty() ? null : list.get(0);
                cacheUser(found);
                callback.internalDone(found, e);
            }
        });
    }

    public void getUserName(String id, final AVCallback<String> callback) {
        getCachedUser(id, new AVCallback<LCChatKitUser>() {
            @Override
            protected void internalDone0(LCChatKitUser user, AVException e) {
                callback.internalDone(user == null ? null : user.name, e);
            }
        });
    }
}
