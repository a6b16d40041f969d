/*
 * Asks the user at runtime for a fixed set of eight permissions: audio recording, camera, coarse
 * and fine location, external storage read and write, notification policy and phone state. The
 * single method checks each one and, if any is missing, requests the whole array in one call.
 */
package com.cylato.travel.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Only static data is held, so any instance serves equally well.
 */
public class DynamicPermission {

    /**
     * This order fixes the order of the permissions and grantResults arrays the activity receives,
     * and the array must list the same eight permissions that are checked below.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NOTIFICATION_POLICY, Manifest.permission.READ_PHONE_STATE
    };
    /**
     * The platform hands this code back to the activity's onRequestPermissionsResult, which must
     * match it to recognise this request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    public void verifyStoragePermissions(Activity activity) {
        // 检查该权限是否已经获取
        int permission_record = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        int permission_CAMERA = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int permission_locationCOARSE = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        int permission_locationFINE = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int permission_SDWRITE = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission_SDREAD = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permission_NOTIFICATION = ActivityCompat.checkSelfPermission(activity,
                android.Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        // The | operators evaluate every operand, which makes no difference because all eight
        // values are already computed; a single ungranted permission is enough to trigger the
        // request for the whole array.
        int permission_PHONE = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        // 如果没有授予该权限，就去提示用户请求
        if ((permission_record != PackageManager.PERMISSION_GRANTED)
                | (permission_CAMERA != PackageManager.PERMISSION_GRANTED)
                | (permission_locationCOARSE != PackageManager.PERMISSION_GRANTED)
                | (permission_locationFINE != PackageManager.PERMISSION_GRANTED)
                | (permission_SDWRITE != PackageManager.PERMISSION_GRANTED)
                | (permission_SDREAD != PackageManager.PERMISSION_GRANTED)
                | (permission_PHONE != PackageManager.PERMISSION_GRANTED)
                | (permission_NOTIFICATION != PackageManager.PERMISSION_GRANTED)) {
            // 请求所需权限
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }
}
