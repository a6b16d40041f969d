// Stand-in for ShareSDK 2.x's WeChat platform (cn.sharesdk.wechat.friends.Wechat).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
