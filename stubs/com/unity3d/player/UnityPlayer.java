package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Unity engine's player, which is not rebuilt here. It holds the members the
 * plug-ins call: the current activity, messages to game objects (logged, so that a run shows what
 * the game received) and quit.
 */
public class UnityPlayer {

    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        currentActivity = activity;
    }

    /**
     * The engine calls method on gameObject with message; here the call is logged under the tag
     * UnitySendMessage as "gameObject.method(message)".
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnitySendMessage", gameObject + "." + method + "(" + message + ")");
    }

    public void quit() {
        Log.i("UnityPlayer", "quit");
    }
}
