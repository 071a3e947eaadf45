/*
 * Receives the alarm broadcast set by scheduleLocalNotification and passes its extras to the
 * shared manager, which posts the notification. A missing time falls back to the current time, a
 * missing badge to 0, and missing strings arrive as null.
 */
package com.drabenex.voxtale.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocalNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        long time = intent.getLongExtra("time", System.currentTimeMillis());
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        String ticker = intent.getStringExtra("ticker");
        String imageName = intent.getStringExtra("imageName");
        String soundName = intent.getStringExtra("soundName");
        String payload = intent.getStringExtra("payload");
        int badge = intent.getIntExtra("badge", 0);

        LocalNotificationManager.getInstance().createLocalNotification(context, time, title, message, ticker, imageName, soundName, payload, badge);
    }
}
