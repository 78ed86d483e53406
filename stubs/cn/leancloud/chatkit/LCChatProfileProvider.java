// Replacement for the IM chat kit: the app's source of user profiles.
package cn.leancloud.chatkit;

import com.avos.avoscloud.AVCallback;

import java.util.List;

public interface LCChatProfileProvider {
    void fetchProfiles(List<String> userIdList, AVCallback<List<LCChatKitUser>> callback);
}
