// Stand-in for ShareSDK 2.x (cn.sharesdk.framework.PlatformDb): the signed-in user's details.
package cn.sharesdk.framework;

/**
 * Only returns the three values passed to its constructor, whereas ShareSDK's PlatformDb reads the
 * signed-in user's details from data it saves for each platform.
 */
public class PlatformDb {

    private final String userId;
    private final String userName;
    private final String userIcon;

    PlatformDb(String userId, String userName, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
