// Stand-in for ShareSDK 2.x (cn.sharesdk.framework.Platform): reports "sign-in is not available" unless a test set an identity.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Without a test identity, authorize() and showUser() each report onError. With one,
 * authorize() reports nothing and showUser() reports onComplete(ACTION_USER_INFOR, {"openid": id}).
 * Results arrive on the main looper.
 */
public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;

    private static final Map<String, String[]> TEST_IDENTITIES = new HashMap<String, String[]>();

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    /** For tests: the identity this platform signs in as; a null userId takes it away again. */
    public static void setTestIdentity(String platformName, String userId, String userName, String userIcon) {
        synchronized (TEST_IDENTITIES) {
            if (userId == null) {
                TEST_IDENTITIES.remove(platformName);
            } else {
                TEST_IDENTITIES.put(platformName, new String[]{userId, userName, userIcon});
            }
        }
    }

    private String[] identity() {
        synchronized (TEST_IDENTITIES) {
            return TEST_IDENTITIES.get(name);
        }
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        String[] identity = identity();
        return identity == null ? new PlatformDb(null, null, null) : new PlatformDb(identity[0], identity[1], identity[2]);
    }

    /** Whether the platform's own app is on the device: never, here. */
    public boolean isClientValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores its argument here; in ShareSDK it turns single sign-on through the platform's own
     * app off or on.
     */
    public void SSOSetting(boolean disable) {
    }

    /**
     * Does nothing here, unlike ShareSDK, where it drops the stored authorization.
     */
    public void removeAccount(boolean removeCookie) {
    }

    /**
     * With an identity set, nothing reaches the listener, unlike ShareSDK, where a finished
     * authorization calls onComplete with ACTION_AUTHORIZING.
     */
    public void authorize() {
        if (identity() == null) {
            reportError(ACTION_AUTHORIZING);
        }
    }

    public void showUser(String account) {
        final String[] identity = identity();
        if (identity == null) {
            reportError(ACTION_USER_INFOR);
            return;
        }
        final PlatformActionListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("openid", identity[0]);
                    map.put("nickname", identity[1]);
                    map.put("figureurl", identity[2]);
                    l.onComplete(Platform.this, ACTION_USER_INFOR, map);
                }
            }
        });
    }

    private void reportError(final int action) {
        final PlatformActionListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onError(Platform.this, action, new Throwable("sign-in is not available"));
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
