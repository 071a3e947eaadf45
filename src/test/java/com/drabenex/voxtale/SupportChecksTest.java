/*
 * Calls PermissionsSupport and PlayServicesSupport through their singletons after launch.
 * Robolectric's shadows decide which permissions are granted and which packages are installed.
 * GoogleApiAvailability reports SERVICE_MISSING when the Play Store package is installed, and the
 * support class then shows the install dialog. Without that package it reports SERVICE_INVALID,
 * and no dialog is shown.
 */
package com.drabenex.voxtale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;

import com.drabenex.voxtale.permissions.PermissionsSupport;
import com.drabenex.voxtale.playservices.PlayServicesSupport;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The permission check and the Play services check. */
@RunWith(RobolectricTestRunner.class)
public class SupportChecksTest {

    @Before
    public void launchGame() {
        Game.launcher().setup();
    }

    @Test
    public void checkPermissionAnswersGrantedOnly() {
        // Only CAMERA is granted; every other permission stays denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        assertTrue(PermissionsSupport.getInstance().checkPermission(Manifest.permission.CAMERA));
        // RECORD_AUDIO was never granted, so the check answers false.
        assertFalse(PermissionsSupport.getInstance().checkPermission(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void withoutPlayServicesShowsInstallDialog() {
        // A device with the Play Store but without Play services: SERVICE_MISSING.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing the Play Store package is what turns the library's answer into
        // SERVICE_MISSING.
        shadowOf(UnityPlayer.currentActivity.getPackageManager()).installPackage(store);

        // The call returns false and shows the dialog as a side effect.
        assertFalse(PlayServicesSupport.getInstance().isGooglePlayServicesAvailable());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Get Google Play services", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void serviceInvalidShowsNoDialog() {
        // Without the Play Store the library answers SERVICE_INVALID.
        assertEquals(ConnectionResult.SERVICE_INVALID,
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(UnityPlayer.currentActivity));

        assertFalse(PlayServicesSupport.getInstance().isGooglePlayServicesAvailable());
        // Robolectric resets shown dialogs between tests, so null means this check showed none.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
