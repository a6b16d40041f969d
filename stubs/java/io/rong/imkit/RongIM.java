// Stand-in for RongCloud IMKit 2.x (io.rong.imkit.RongIM): a plain chat-service stand-in with no server behind it.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * connect() accepts the tokens the app's backend stand-in issues ("token-<userid>");
 * startPrivateChat opens the app's own conversation screen through a rong:// Intent.
 */
public class RongIM {

    private static final RongIM INSTANCE = new RongIM();
    private static final RongIMClient CLIENT = new RongIMClient();
    private static final String TOKEN_PREFIX = "token-";

    private static volatile String currentUserId;
    private static UserInfoProvider userInfoProvider;
    private static final Map<String, UserInfo> USER_INFO_CACHE = new HashMap<String, UserInfo>();

    private RongIM() {
    }

    /**
     * Does nothing here; IMKit sets up the SDK at this point.
     */
    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Reports onSuccess(userid) for a token "token-<userid>", else onTokenIncorrect(); on the main looper. */
    public static RongIMClient connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token != null && token.startsWith(TOKEN_PREFIX) && token.length() > TOKEN_PREFIX.length()) {
                    String userId = token.substring(TOKEN_PREFIX.length());
                    currentUserId = userId;
                    if (callback != null) {
                        callback.onSuccess(userId);
                    }
                } else if (callback != null) {
                    callback.onTokenIncorrect();
                }
            }
        });
        return CLIENT;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        // isCacheUserInfo is ignored, and the provider is never queried here; IMKit calls it to
        // fetch user info it has not cached.
        userInfoProvider = provider;
    }

    public void logout() {
        currentUserId = null;
    }

    public RongIMClient getRongIMClient() {
        return CLIENT;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName() + "/conversation/private?targetId="
                + Uri.encode(targetId == null ? "" : targetId) + "&title=" + Uri.encode(title == null ? "" : title));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            synchronized (USER_INFO_CACHE) {
                USER_INFO_CACHE.put(userInfo.getUserId(), userInfo);
            }
        }
    }

    /** For tests: the user id of the last successful connect, null after logout(). */
    public static String getCurrentUserId() {
        return currentUserId;
    }

    /** For tests: what refreshUserInfoCache last stored for this id. */
    public static UserInfo getCachedUserInfo(String userId) {
        synchronized (USER_INFO_CACHE) {
            return USER_INFO_CACHE.get(userId);
        }
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onFailure(String msg);
        }
    }
}
