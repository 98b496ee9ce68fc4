/*
 * Holds shared static values for permission handling and data keys, plus a helper that asks the
 * system for external storage read and write permissions. The helper requests only those two
 * permissions, not the wider storagePermissions array. The result arrives through the activity's
 * permission callback under the given request code.
 */
package com.veltavia.photolab2019.util;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class Functions {

    private static String languageCode = "";
    public static boolean permissionsGranted = true;
    private static String publisherName = "";
    public static String errorText = "error";
    public static String dataKey = "data";
    public static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA};
    public static int permissionRequestCode = 200;

    /**
     * The request code parameter shadows the static field of the same name.
     */
    public static void requestStoragePermissions(Activity activity, int permissionRequestCode) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(activity, permissions, permissionRequestCode);
    }
}
