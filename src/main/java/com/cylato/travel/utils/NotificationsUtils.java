/*
 * Returns whether the user allows this app's notifications, checked through
 * NotificationManagerCompat.
 */
package com.cylato.travel.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知栏是否开启
 */
public class NotificationsUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
