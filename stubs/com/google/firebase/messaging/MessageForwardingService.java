package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Firebase Unity messaging library's service, which no served artifact holds. In
 * the game it hands the forwarded message to Firebase; here it is a plain service.
 */
public class MessageForwardingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
