/*
 * Covers two local notification plug-ins and VoxtaleProxyReceiver. The voxtale plug-in keeps its
 * request codes in preferences. The localnotifications plug-in also sends badge broadcasts.
 * VoxtaleProxyReceiver hands one broadcast to each receiver its meta-data names. Each test
 * schedules through a plug-in's singleton, fires the shadow alarms and idles the main looper so
 * the receivers run, then finds posted notifications by title. A tap is simulated by reading the
 * saved intent of a notification's content PendingIntent and launching VoxtaleProxyActivity with
 * it.
 */
package com.drabenex.voxtale.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.drabenex.voxtale.Game;
import com.drabenex.voxtale.activities.VoxtaleProxyActivity;
import com.drabenex.voxtale.receivers.VoxtaleProxyReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Both local notification plug-ins and the broadcast fan-out. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsTest {

    private Application app;
    /**
     * Shadow of the app's AlarmManager, where the plug-ins' alarms appear.
     */
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void launchGame() {
        app = RuntimeEnvironment.getApplication();
        Game.launcher().setup();
        alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        notifications = app.getSystemService(NotificationManager.class);
    }

    private void fireAll() {
        // Fires every scheduled alarm at once, whatever its trigger time.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        // The receivers run on the main looper, so it must be idled before notifications are read.
        shadowOf(app.getMainLooper()).idle();
    }

    /**
     * Returns the first notification whose title matches, or null.
     */
    private Notification posted(String title) {
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void scheduledNotificationsArePostedAndTapOpensGameWithPayload() {
        LocalNotificationManager manager = LocalNotificationManager.getInstance();
        long now = System.currentTimeMillis();
        // Arguments are time, title, message, ticker, image, sound, payload and badge; the sound
        // name matches no resource, yet DEFAULT_SOUND is set below.
        manager.scheduleLocalNotification(now + 60000, "Energy full", "Come back", "Energy!", "ic_launcher", "no_such_sound", "energy", 3);
        manager.scheduleLocalNotification(now + 120000, "Gift", "A gift waits", "Gift!", null, null, "gift", 1);

        // Each alarm takes the next request code, so the second does not replace the first.
        assertEquals(2, requestCode());
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // The trigger time is the absolute time passed in.
        assertEquals(now + 60000, scheduled.get(0).getTriggerAtMs());
        fireAll();

        assertEquals(2, shadowOf(notifications).size());
        Notification energy = posted("Energy full");
        assertEquals("Come back", energy.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Energy!", energy.tickerText.toString());
        // The badge becomes Notification.number.
        assertEquals(3, energy.number);
        // The ic_launcher image gives a large icon; the gift, with no image name, gets none.
        assertNotNull(energy.getLargeIcon());
        assertTrue((energy.defaults & Notification.DEFAULT_SOUND) != 0);
        assertNull(posted("Gift").getLargeIcon());

        // The tap intent is read from the content PendingIntent without sending it.
        Intent tap = shadowOf(energy.contentIntent).getSavedIntent();
        assertEquals(VoxtaleProxyActivity.class.getName(), tap.getComponent().getClassName());
        // Launching the activity with that intent is how a tap arrives.
        Robolectric.buildActivity(VoxtaleProxyActivity.class, tap).setup();
        // Tapping the older notification delivers its own payload, not the later one's.
        assertEquals("energy", manager.getLaunchPayload());

        assertTrue(manager.areNotificationsEnabled());
        manager.clearLocalNotifications();
        assertEquals(0, shadowOf(notifications).size());

        manager.cancelAllLocalNotifications();
        assertEquals(0, alarms.getScheduledAlarms().size());
        // Cancel also resets the stored request code to 0.
        assertEquals(0, requestCode());
    }

    private int requestCode() {
        // Reads the counter from the preferences file named after the package; -1 means it was
        // never written.
        return app.getSharedPreferences(app.getPackageName(), 0).getInt("notification.requestCode", -1);
    }

    @Test
    public void badgePluginPostsBothImagesAndBadgesTheLauncher() {
        // A launcher that takes ShortcutBadger's default badge broadcast.
        PackageInfo launcher = new PackageInfo();
        // A home activity and a BADGE_COUNT_UPDATE receiver in one package, so the badge library
        // finds the launcher and can deliver its broadcast.
        launcher.packageName = "fr.neamar.kiss";
        shadowOf(app.getPackageManager()).installPackage(launcher);
        ComponentName home = new ComponentName("fr.neamar.kiss", "fr.neamar.kiss.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, homeFilter);
        ComponentName badgeReceiver = new ComponentName("fr.neamar.kiss", "fr.neamar.kiss.BadgeReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(badgeReceiver);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(badgeReceiver, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));

        com.drabenex.localnotifications.LocalNotificationManager manager = com.drabenex.localnotifications.LocalNotificationManager.getInstance();
        long time = System.currentTimeMillis() + 60000;
        // The small image name matches no drawable, yet raid.icon below is the ic_launcher
        // drawable; ic_launcher is also the large image.
        manager.scheduleLocalNotification(time, "Raid", "Your raid is ready", "Raid!", "no_such_icon", "ic_launcher", "missing", "raid", 5);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // An exact RTC_WAKEUP alarm at the wall-clock time given.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        assertEquals(time, alarm.getTriggerAtMs());
        // The alarm's PendingIntent targets LocalNotificationReceiver, which rebuilds the
        // notification from the intent's extras.
        assertEquals(com.drabenex.localnotifications.LocalNotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        alarms.fireAlarm(alarm);
        shadowOf(app.getMainLooper()).idle();
        // A later notification leaves the earlier one's tap payload as it was.
        manager.createLocalNotification(app, time, "Chest", "A chest opened", null, null, null, null, "chest", 6);

        Notification raid = posted("Raid");
        assertEquals(5, raid.number);
        assertNotNull(raid.getLargeIcon());
        assertEquals(app.getResources().getIdentifier("ic_launcher", "drawable", app.getPackageName()), raid.icon);
        Intent tap = shadowOf(raid.contentIntent).getSavedIntent();
        assertEquals(VoxtaleProxyActivity.class.getName(), tap.getComponent().getClassName());
        // The tap intent carries the payload under the payload extra.
        assertEquals("raid", tap.getStringExtra("payload"));

        manager.cancelAllLocalNotifications();
        assertEquals(0, alarms.getScheduledAlarms().size());
        manager.clearLocalNotifications();
        assertEquals(0, shadowOf(notifications).size());
        // The badge is set with each notification, then removed by cancel and by clear.
        List<Integer> badges = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (sent.hasExtra("badge_count")) {
                badges.add(sent.getIntExtra("badge_count", -1));
            }
        }
        // 5 and 6 come from the two notifications, then 0 from cancel and 0 from clear.
        assertEquals(Arrays.asList(5, 6, 0, 0), badges);
    }

    @Test
    public void proxyReceiverForwardsToEveryNamedReceiverPastAFailingOne() throws Exception {
        PackageManager pm = app.getPackageManager();
        ComponentName proxy = new ComponentName(app, VoxtaleProxyReceiver.class);
        // The proxy receiver's meta-data, whose entries name the receivers it forwards to.
        Bundle metadata = pm.getReceiverInfo(proxy, PackageManager.GET_META_DATA).metaData;
        // Adds an entry naming a missing class; finally removes it, so later tests see only the
        // manifest's entries.
        metadata.putString("broken", "com.example.NoSuchReceiver");
        try {
            Intent broadcast = new Intent().setComponent(proxy)
                    .putExtra("title", "Forwarded").putExtra("message", "to both").putExtra("badge", 2);
            app.sendBroadcast(broadcast);
            shadowOf(app.getMainLooper()).idle();
        } finally {
            metadata.remove("broken");
        }

        // One notification from each receiver that the meta-data names.
        assertEquals(2, shadowOf(notifications).size());
        boolean loggedFailure = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only the log shows the missing class; the other receivers still got the broadcast.
            loggedFailure |= item.msg.equals("Error while forwarding onReceive to com.example.NoSuchReceiver");
        }
        assertTrue(loggedFailure);
    }
}
