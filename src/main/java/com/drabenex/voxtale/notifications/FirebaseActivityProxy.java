/*
 * When the Unity activity receives a new intent, copies its extras into an intent for Firebase's
 * MessageForwardingService, sets the receive action on it and starts that service.
 */
package com.drabenex.voxtale.notifications;

import android.app.Activity;
import android.content.Intent;

import com.drabenex.voxtale.activities.AbstractActivityProxy;
import com.google.firebase.messaging.MessageForwardingService;
import com.unity3d.player.UnityPlayer;

public class FirebaseActivityProxy extends AbstractActivityProxy {

    @Override
    public void onNewIntent(Intent intent) {
        Activity activity = UnityPlayer.currentActivity;

        Intent forwardIntent = new Intent(activity, MessageForwardingService.class);
        forwardIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
        // Only the extras are copied; the incoming intent's own action and data are not forwarded.
        forwardIntent.putExtras(intent);

        activity.startService(forwardIntent);
    }
    
}
