// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): no push service; setAlias only records the alias.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    /** For tests: the alias of the last setAlias call. */
    public static volatile String lastAlias;

    private JPushInterface() {
    }

    /**
     * Does nothing here, unlike JPush, where init starts the push service.
     */
    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    /** Records the alias; a non-null callback gets gotResult(0, alias, null) on the main looper. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        lastAlias = alias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }
}
