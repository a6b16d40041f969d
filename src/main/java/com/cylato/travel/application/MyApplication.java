/*
 * Sets up the image loader, RongIM, JPush and ShareSDK at application start. RongIM is initialized
 * only when getCurProcessName reports the process whose name equals the package name.
 */
package com.cylato.travel.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import io.rong.imkit.RongIM;

/**
 * 应用入口：初始化图片加载、融云、极光推送和分享
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // ImageLoader must be initialized before any screen asks it to load an image, so this runs
        // first.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // onCreate runs in every process the app starts, so this check keeps RongIM out of the
        // other processes.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            RongIM.init(this);
        }
        JPushInterface.init(this);
        ShareSDK.initSDK(this);
    }

    /**
     * 当前进程的名字
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Running processes are matched by pid. When no entry matches, the fallback returns the
        // app's declared process name, which by default equals the package name.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }
}
