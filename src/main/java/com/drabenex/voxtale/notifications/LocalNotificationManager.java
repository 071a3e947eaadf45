/*
 * Schedules local notifications as alarms and posts them when the alarms fire.
 * scheduleLocalNotification packs the notification fields into a broadcast for
 * LocalNotificationReceiver and registers it with AlarmManager. When the alarm fires, the receiver
 * calls createLocalNotification on the shared instance, which builds and posts the notification.
 * Each alarm is keyed by a request code taken from a counter in shared preferences.
 * cancelAllLocalNotifications walks that counter back to cancel the alarms and then resets it. The
 * methods called from Unity take their context from UnityPlayer.currentActivity, and each catches
 * and logs its own exceptions.
 */
package com.drabenex.voxtale.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.drabenex.voxtale.activities.VoxtaleProxyActivity;
import com.drabenex.voxtale.utils.Global;
import com.unity3d.player.UnityPlayer;

import java.util.Random;

public class LocalNotificationManager {

    /**
     * Created lazily by the first getInstance call and reused afterwards, including by the
     * receiver.
     */
    protected static LocalNotificationManager instance;
    /**
     * Supplies the content-intent request codes and the notification ids in
     * createLocalNotification.
     */
    protected Random random = new Random();

    public static LocalNotificationManager getInstance() {
        if (instance == null) {
            instance = new LocalNotificationManager();
        }
        return instance;
    }


    /**
     * Returns 0 until a first schedule has stored a value, so alarm codes start at 0.
     */
    private int getRequestCode(Context context) {
        return Global.getPreferences(context).getInt("notification.requestCode", 0);
    }

    /**
     * commit writes synchronously, so the next getRequestCode call already sees the new value.
     */
    private void setRequestCode(Context context, int value) {
        final SharedPreferences.Editor edit = Global.getPreferences(context).edit();
        edit.putInt("notification.requestCode", value);
        edit.commit();
    }

    /**
     * time is wall-clock milliseconds because the alarm uses RTC_WAKEUP; every argument travels as
     * an extra to the receiver.
     */
    public void scheduleLocalNotification(final long time, final String title, final String message, final String ticker, final String imageName, final String soundName, final String payload, final int badge) {
        try {
            final Context context = UnityPlayer.currentActivity.getBaseContext();
            final Intent myIntent = new Intent(context, LocalNotificationReceiver.class);
            myIntent.putExtra("time", time);
            myIntent.putExtra("title", title);
            myIntent.putExtra("message", message);
            myIntent.putExtra("ticker", ticker);
            myIntent.putExtra("imageName", imageName);
            myIntent.putExtra("soundName", soundName);
            myIntent.putExtra("payload", payload);
            myIntent.putExtra("badge", badge);

            // Intent matching ignores extras, so only the distinct request code keeps alarms
            // apart. Reusing a code would replace the earlier alarm through FLAG_CANCEL_CURRENT.
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getRequestCode(context), myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            final AlarmManager alarmManager = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);

            // The counter advances only after set succeeds. After three schedules, codes 0, 1 and
            // 2 are in use and the counter holds 3.
            setRequestCode(context, getRequestCode(context) + 1);
        } catch (Exception e) {
            Log.e(Global.TAG, "Error scheduling local notification", e);
        }
    }

    /**
     * Removes notifications already shown. Alarms still pending are left alone.
     */
    public void clearLocalNotifications() {
        try {
            final NotificationManager manager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
        } catch (Exception e) {
            Log.e(Global.TAG, "Error clearing local notifications", e);
        }
    }

    public void cancelAllLocalNotifications() {
        try {
            final Context context = UnityPlayer.currentActivity.getBaseContext();
            // Matches the scheduled intents because both name the same receiver class and extras
            // play no part in matching.
            final Intent myIntent = new Intent(context, LocalNotificationReceiver.class);
            final AlarmManager manager = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);

            // With the counter at 3, this cancels the alarms with codes 0, 1 and 2.
            for (int requestCode = getRequestCode(context), code = 0; code < requestCode; code++) {
                manager.cancel(PendingIntent.getBroadcast(context, code, myIntent, PendingIntent.FLAG_CANCEL_CURRENT));
            }
            // Resetting the counter lets later schedules reuse codes from 0.
            setRequestCode(context, 0);
        } catch (Exception e) {
            Log.e(Global.TAG, "Error canceling all local notifications", e);
        }
    }

    /**
     * Runs when an alarm fires and receives the receiver's context, not the Unity activity's.
     */
    public void createLocalNotification(final Context context, final long time, final String title, final String message, final String ticker, final String imageName, final String soundName, final String payload, final int badge) {
        try {
            Intent notificationIntent = new Intent(context, getMainActivity());
            if (payload != null) {
                notificationIntent.putExtra("payload", payload);
            }
            // Each notification gets its own request code, so a tap delivers that notification's
            // payload and not that of a later one.
            PendingIntent contentIntent = PendingIntent.getActivity(context, random.nextInt(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Tries ic_stat_notify first and falls back to ic_launcher. When neither exists, no
            // small icon is set.
            int smallIcon = getIcon(context, "ic_stat_notify", "ic_launcher");
            int largeIcon = getIcon(context, imageName);
            Uri sound = getSound(context, soundName);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            builder.setContentIntent(contentIntent);
            // The badge value is shown as the notification's number.
            builder.setNumber(badge);
            builder.setWhen(time);
            builder.setAutoCancel(true);

            if (title != null) {
                builder.setContentTitle(title);
            }
            if (message != null) {
                builder.setContentText(message);
                // BigTextStyle lets a long message expand beyond the single collapsed line.
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));

            }
            if (ticker != null) {
                builder.setTicker(ticker);
            }
            if (smallIcon != 0) {
                builder.setSmallIcon(smallIcon);
            }
            if (largeIcon != 0) {
                builder.setLargeIcon(getBitmap(context, largeIcon));
            }
            if (sound != null) {
                builder.setSound(sound);
            } else {
                // When no custom sound resolves, the system default sound plays.
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }

            Notification notification = builder.build();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id is random so notifications don't replace one another. Only an equal id would
            // replace one.
            manager.notify(random.nextInt(), notification);
        } catch (Exception e) {
            Log.e(Global.TAG, "Error creating local notification", e);
        }
    }

    public boolean areNotificationsEnabled() {
        final Context context = UnityPlayer.currentActivity.getBaseContext();
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Reads the payload extra of the intent that started the current activity. Returns null when
     * there is no intent or no such extra.
     */
    public String getLaunchPayload() {
        Intent intent = UnityPlayer.currentActivity.getIntent();
        if (intent != null) {
            return intent.getStringExtra("payload");
        }
        return null;
    }

    /**
     * Returns the id of the first non-null name that resolves to a drawable, or 0 if none does.
     * For example, ("ic_stat_notify", "ic_launcher") yields the launcher icon when the first is
     * missing.
     */
    private int getIcon(Context context, String... names) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        for (String name : names) {
            if (name != null) {
                int id = resources.getIdentifier(name, "drawable", packageName);
                if (id != 0) {
                    return id;
                }
            }
        }
        return 0;
    }

    private Bitmap getBitmap(Context context, int drawableId) {
        Resources resources = context.getResources();
        return BitmapFactory.decodeResource(resources, drawableId);
    }

    private Uri getSound(Context context, String soundName) {
        Uri sound = null;
        if (soundName != null) {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            int id = resources.getIdentifier(soundName, "raw", packageName);
            if (id != 0) {
                String uri = android.content.ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + id;
                try {
                    sound = Uri.parse(uri);
                } catch (Exception e) {
                }
            }
        }
        return sound;
    }


    /**
     * The activity opened when a notification is tapped. Subclasses can override it.
     */
    protected Class<?> getMainActivity() {
        return VoxtaleProxyActivity.class;
    }
}
