/*
 * Reports whether Google Play services can be used on the device. When they cannot but the user
 * could fix it, it also shows the library's error dialog over the current Unity activity.
 */
package com.drabenex.voxtale.playservices;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.unity3d.player.UnityPlayer;

public class PlayServicesSupport {

    private static PlayServicesSupport instance;

    /**
     * Request code passed to the error dialog for its resolution.
     */
    private static int RESOLUTION_REQUEST_CODE = 2404;

    public static PlayServicesSupport getInstance() {
        if (instance == null) {
            instance = new PlayServicesSupport();
        }
        return instance;
    }

    public boolean isGooglePlayServicesAvailable() {
        Activity activity = UnityPlayer.currentActivity;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        
        int code = googleAPI.isGooglePlayServicesAvailable(activity);
        if (code != ConnectionResult.SUCCESS) {
            // SERVICE_INVALID gets no dialog even if it is reported as resolvable, and false is
            // returned either way.
            if(googleAPI.isUserResolvableError(code) && code != ConnectionResult.SERVICE_INVALID) {
                googleAPI.getErrorDialog(activity, code, RESOLUTION_REQUEST_CODE).show();
            }
            return false;
        } else {
            return true;
        }
    }

}
