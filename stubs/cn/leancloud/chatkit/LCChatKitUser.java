// Replacement for the IM chat kit's user profile.
package cn.leancloud.chatkit;

public class LCChatKitUser {
    public String name;
    public String userId;
    public String avatarUrl;
    public String identity_formated;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public String getIdentity_formated() { return identity_formated; }
}
