package com.drabenex.localnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the notification that LocalNotificationManager.scheduleLocalNotification set as an alarm.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Keys match those written in scheduleLocalNotification. A missing time falls back to now
        // and a missing badge to 0.
        long time = intent.getLongExtra("time", System.currentTimeMillis());
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        String ticker = intent.getStringExtra("ticker");
        String smallImageName = intent.getStringExtra("smallImageName");
        String largeImageName = intent.getStringExtra("largeImageName");
        String soundName = intent.getStringExtra("soundName");
        String payload = intent.getStringExtra("payload");
        int badge = intent.getIntExtra("badge", 0);

        LocalNotificationManager.getInstance().createLocalNotification(context, time, title, message, ticker, smallImageName, largeImageName, soundName, payload, badge);
    }
}
