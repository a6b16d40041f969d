/*
 * Holds one app-wide static RongIM location callback, initially null.
 */
package com.cylato.travel.server;

import io.rong.imkit.RongIM;

public class Tool {

    public static RongIM.LocationProvider.LocationCallback mLastLocationCallback;
}
