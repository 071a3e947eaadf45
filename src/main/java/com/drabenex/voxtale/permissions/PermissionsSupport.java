/*
 * Shared instance that answers whether the current Unity activity holds a given permission.
 */
package com.drabenex.voxtale.permissions;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

public class PermissionsSupport {

    private static PermissionsSupport instance;

    public static PermissionsSupport getInstance() {
        if (instance == null) {
            instance = new PermissionsSupport();
        }
        return instance;
    }

    public boolean checkPermission(String permission) {
        int permissionCheck = ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, permission);
        // Any result other than PERMISSION_GRANTED, such as denied, maps to false.
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

}
