// Stand-in for ShareSDK 2.x (cn.sharesdk.framework.ShareSDK): sign-in platforms that fail unless a test hands them an identity.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    private ShareSDK() {
    }

    /**
     * Does nothing here; ShareSDK sets itself up in this call.
     */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ();
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        return new Platform(name);
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }

    public static void logDemoEvent(int event, Platform platform) {
    }
}
