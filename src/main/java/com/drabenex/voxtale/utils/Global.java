/*
 * Shared helpers: a log tag, the application's manifest meta-data cached after the first
 * successful read, and a private preferences file named after the package.
 */
package com.drabenex.voxtale.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class Global {

    public static String TAG = "Unity";

    private static Bundle metadata;

    public static Bundle getMetadata(Context context) {
        // If the lookup throws or the app declares no meta-data, the field stays null, null is
        // returned and the read is retried on the next call.
        if (metadata == null) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);

                metadata = info.metaData;
            } catch (Exception e) {
                Log.e(TAG, "Failed to load metadata", e);
            }
        }

        return metadata;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
