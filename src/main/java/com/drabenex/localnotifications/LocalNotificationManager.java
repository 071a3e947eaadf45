/*
 * Schedules, posts, clears and cancels local notifications for a Unity app and keeps the launcher
 * badge count in step. scheduleLocalNotification packs the notification fields into a broadcast
 * intent for LocalNotificationReceiver and sets an alarm for it; createLocalNotification takes the
 * same fields with a context, builds the notification and posts it. A counter in the package-named
 * preferences gives each alarm its own request code, and cancelAllLocalNotifications walks that
 * counter to cancel them. The public methods other than createLocalNotification get their context
 * through UnityPlayer.currentActivity.
 */
package com.drabenex.localnotifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

public class LocalNotificationManager {
	
    public static String TAG = "Unity";
    
    protected static LocalNotificationManager instance;
    
    protected Random random = new Random();
    
    /**
     * Created on the first call and reused afterwards.
     */
    public static LocalNotificationManager getInstance()
    {
        if (instance == null)
        {
            instance = new LocalNotificationManager();
        }

        return instance;
    }
    
    /**
     * Next unused request code for an alarm; 0 before any alarm is scheduled and after a
     * cancel-all.
     */
    private int getRequestCode(Context context)
    {
        return getPreferences(context).getInt("notification.requestCode", 0);
    }
    
    private void setRequestCode(Context context, int requestCode)
    {
        SharedPreferences.Editor prefs = getPreferences(context).edit();
        prefs.putInt("notification.requestCode", requestCode);
        prefs.commit();
    }
    
    /**
     * time is wall-clock milliseconds, as RTC_WAKEUP expects, and that alarm type wakes the device
     * when it fires.
     */
    public void scheduleLocalNotification(long time, String title, String message, String ticker, String smallImageName, String largeImageName, String soundName, String payload, int badge)
    {
    	try {
    		Context context = UnityPlayer.currentActivity.getBaseContext();
        	Intent intent = new Intent(context, LocalNotificationReceiver.class);
        	intent.putExtra("time", time);
        	intent.putExtra("title", title);
        	intent.putExtra("message", message);
        	intent.putExtra("ticker", ticker);
        	intent.putExtra("smallImageName", smallImageName);
        	intent.putExtra("largeImageName", largeImageName);
        	intent.putExtra("soundName", soundName);
        	intent.putExtra("payload", payload);
        	intent.putExtra("badge", badge);

        	// Pending intents with the same component and request code count as one regardless of
        	// extras, so the distinct code keeps the newest alarm from replacing an earlier one.
        	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getRequestCode(context), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        	AlarmManager alarm = (AlarmManager)UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
        	// setExact is used from API 23 up; below that set is used.
        	if (Build.VERSION.SDK_INT >= 23) {
        	    alarm.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        	}
        	else {
        	    alarm.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        	}

        	// Example: with the counter at 2 this alarm used code 2 and the counter becomes 3. If
        	// an earlier step throws, the catch skips this, and the code is used again next time.
        	setRequestCode(context, getRequestCode(context) + 1);
        	
        	Log.e(TAG, "Scheduling local notification");
    	}
    	catch (Exception ex) {
    		Log.e(TAG, "Error scheduling local notification", ex);
    	}
    }
    
    /**
     * Removes notifications already shown and the badge, but leaves scheduled alarms in place.
     * Each step has its own try so a failure in the first does not stop badge removal.
     */
    public void clearLocalNotifications()
    {
    	try {
    		NotificationManager notificationManager = (NotificationManager)UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
    	}
    	catch (Exception ex) {
    		Log.e(TAG, "Error clearing local notifications", ex);
    	}
    	
    	try {
    		ShortcutBadger.removeCount(UnityPlayer.currentActivity.getBaseContext());
    	}
    	catch (Exception ex) {
    		Log.e(TAG, "Error removing badge count", ex);
    	}
    }
    
    public void cancelAllLocalNotifications()
    {
    	try {
    		Context context = UnityPlayer.currentActivity.getBaseContext();
    		Intent intent = new Intent(context, LocalNotificationReceiver.class);
            AlarmManager alarm = (AlarmManager)UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);

            int requestCode = getRequestCode(context);
            // Rebuilds a pending intent for each code from 0 to counter minus 1; alarm matching
            // ignores extras, so the same component and code are enough to cancel it. Example: a
            // counter of 3 cancels codes 0, 1 and 2, then the counter resets to 0.
            for (int i = 0; i < requestCode; i++)
            {
                alarm.cancel(PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_CANCEL_CURRENT));    
            }
            setRequestCode(context, 0);
    	}
    	catch (Exception ex) {
    		Log.e(TAG, "Error canceling all local notifications", ex);
    	}
    	
    	try {
    		ShortcutBadger.removeCount(UnityPlayer.currentActivity.getBaseContext());
    	}
    	catch (Exception ex) {
    		Log.e(TAG, "Error removing badge count", ex);
    	}
    }
    
    public void createLocalNotification(Context context, long time, String title, String message, String ticker, String smallImageName, String largeImageName, String soundName, String payload, int badge)
    {
    	try {
    		Log.e(TAG, "Creating local notification");
            // The launch intent of the app's own package, so tapping the notification opens the
            // app with the payload extra that getLaunchPayload reads from the activity's intent.
            Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (payload != null)
            {
                notificationIntent.putExtra("payload", payload);
            }
             
            // Each notification gets its own request code, so a later one does not replace the
            // extras of a notification still shown.
            PendingIntent intent = PendingIntent.getActivity(context, random.nextInt(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
             
            // Tries the given name first, then "ic_launcher", then "app_icon"; 0 means none is a
            // drawable, and the icon is then left unset.
            int smallIcon = getIcon(context, smallImageName, "ic_launcher", "app_icon");
            int largeIcon = getIcon(context, largeImageName, "ic_launcher", "app_icon");
            Uri sound = getSound(context, soundName);
             
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentIntent(intent);
            builder.setNumber(badge);
            builder.setWhen(time);
            builder.setAutoCancel(true);
             
            if (title != null)
            {
                builder.setContentTitle(title);
            }
             
            if (message != null)
            {
                builder.setContentText(message);
                builder.setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(message));
            }
             
            if (ticker != null)
            {
                builder.setTicker(ticker);
            }
             
            if (smallIcon != 0)
            {
                builder.setSmallIcon(smallIcon);
            }
             
            if (largeIcon != 0)
            {
                builder.setLargeIcon(getBitmap(context, largeIcon));
            }
             
            if (sound != null)
            {
                builder.setSound(sound);
            }
            else
            {
                // Without a custom raw sound the system default sound plays.
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }
             
            Notification notification = builder.build();
 
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A random id keeps this notification from replacing one already shown under a fixed
            // id.
            notificationManager.notify(random.nextInt(), notification);
            
            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        	boolean isScreenOn = pm.isScreenOn();
        	// Only while the screen is off, a full wake lock turns it on and a CPU lock keeps the
        	// device running; both time out after 10 seconds.
        	if (!isScreenOn) {
        		 PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,"MyLock");
        	     wl.acquire(10000L);
        	     PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"MyCpuLock");
        	     wl_cpu.acquire(10000L);
        	}
        	
    	}
    	catch (Exception ex) {
    		Log.e(TAG, "Error creating local notification", ex);
    	}
    	
    	// The badge count is applied even when building or posting the notification failed above.
    	try {
    		ShortcutBadger.applyCount(context, badge);
    	}
    	catch (Exception ex) {
    		Log.e(TAG, "Error updated badge count", ex);
    	}
    }
    
    public boolean areNotificationsEnabled()
    {
        Context context = UnityPlayer.currentActivity.getBaseContext();
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
    
    /**
     * Null when the activity has no intent or the intent has no payload extra.
     */
    public String getLaunchPayload()
    {        
        Intent intent = UnityPlayer.currentActivity.getIntent();
        if (intent != null)
        {
            return intent.getStringExtra("payload");
        }

        return null;
    }
    
    /**
     * Returns the id of the first non-null name found as a drawable in this package, or 0.
     * Example: (null, "ic_launcher", "app_icon") skips null and returns the id of ic_launcher if
     * it exists.
     */
    private int getIcon(Context context, String... resNames)
    {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        for (String resName : resNames)
        {
            if (resName != null)
            {
                int resId = resources.getIdentifier(resName, "drawable", packageName);
                if (resId != 0)
                {
                    return resId;
                }
            }
        }

        return 0;
    }
    
    private Bitmap getBitmap(Context context, int resId)
    {
        Resources resources = context.getResources();
        return BitmapFactory.decodeResource(resources, resId);
    }
    
    /**
     * Builds an android.resource URI from the package and raw resource id; null when the name is
     * null or no raw resource has it, which leaves the default sound.
     */
    private Uri getSound(Context context, String resName)
    {
        if (resName != null)
        {            
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            int resId = resources.getIdentifier(resName, "raw", packageName);
            if (resId != 0)
            {
                String sound =  ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + resId;
             
                try
                {
                    return Uri.parse(sound);
                }
                catch (Exception e)
                {
                    // Fall back to no custom sound
                }
            }
        }

        return null;
    }
    
    /**
     * Preferences file named after the package; holds the request code counter.
     */
    public static SharedPreferences getPreferences(Context context)
    {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

}
