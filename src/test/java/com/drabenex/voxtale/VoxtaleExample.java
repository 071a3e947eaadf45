/*
 * Runs one pass through the plug-ins and prints each result without asserting it. Order matters.
 * The deep link extra must be on the intent before setup reads it. The alarm must fire and the
 * main looper idle before the notification can be read. The Unity messages are printed last so
 * they include the deep link and the pop-up answer.
 */
package com.drabenex.voxtale;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.drabenex.nativepopups.NativePopUp;
import com.drabenex.voxtale.activities.VoxtaleProxyActivity;
import com.drabenex.voxtale.deeplink.DeepLinkManager;
import com.drabenex.voxtale.notifications.LocalNotificationManager;
import com.drabenex.voxtale.permissions.PermissionsSupport;
import com.drabenex.voxtale.playservices.PlayServicesSupport;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: Android launches VoxtaleProxyActivity from the manifest's launcher entry with a deep
 * link, then the game's scripts make a few plug-in calls. Prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class VoxtaleExample {

    @Test
    public void run() {
        ActivityController<VoxtaleProxyActivity> launch = Game.launcher();
        // Setup runs the callbacks that read the launch intent, so the extra goes in first.
        launch.getIntent().putExtra("deepLink", "level7");
        launch.setup();
        System.out.println("Launched " + UnityPlayer.currentActivity.getComponentName().flattenToShortString());
        System.out.println("Deep link: " + DeepLinkManager.getInstance().getDeepLink());

        LocalNotificationManager notifications = LocalNotificationManager.getInstance();
        // Scheduled a minute ahead; the next lines fire it at once instead of waiting.
        notifications.scheduleLocalNotification(System.currentTimeMillis() + 60000, "Energy full",
                "Your energy is back", "Energy!", "ic_launcher", null, "energy", 1);
        ShadowAlarmManager alarms = shadowOf(UnityPlayer.currentActivity.getSystemService(AlarmManager.class));
        // fireAlarm delivers the alarm's broadcast, and idling the main looper lets the receiver
        // post the notification before it is read.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = UnityPlayer.currentActivity.getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            System.out.println("Notification posted: " + n.extras.getString(Notification.EXTRA_TITLE)
                    + " - " + n.extras.getString(Notification.EXTRA_TEXT));
        }
        // Removes the scheduled alarms and resets the stored request code, as
        // LocalNotificationsTest checks.
        notifications.cancelAllLocalNotifications();

        new NativePopUp().openPopUp(UnityPlayer.currentActivity, "Leave?", "Progress is saved", "Yes", "No", null);
        // Game.click idles the main looper, so the positive answer is in the Unity log before it
        // is printed.
        Game.click(ShadowAlertDialog.getLatestAlertDialog(), android.app.AlertDialog.BUTTON_POSITIVE);

        System.out.println("Notifications enabled: " + notifications.areNotificationsEnabled());
        System.out.println("Camera permission: " + PermissionsSupport.getInstance().checkPermission("android.permission.CAMERA"));
        // Without the Play Store package this answers false, as SupportChecksTest shows.
        System.out.println("Play services available: " + PlayServicesSupport.getInstance().isGooglePlayServicesAvailable());
        for (String message : Game.unityMessages()) {
            System.out.println("Unity received " + message);
        }
    }
}
