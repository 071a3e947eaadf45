/*
 * Keeps one shared instance that pulls a deep link out of an intent, remembers the last one found,
 * and forwards it to the Unity object DeepLinkManager through its OnDeepLinkReceived method.
 */
package com.drabenex.voxtale.deeplink;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

public class DeepLinkManager {

    private static final String GAME_OBJECT_NAME = "DeepLinkManager";
    private static final String METHOD_NAME = "OnDeepLinkReceived";

    private static DeepLinkManager instance;

    private String deepLink;

    public static DeepLinkManager getInstance() {
        if (instance == null) {
            instance = new DeepLinkManager();
        }
        return instance;
    }

    public String getDeepLink() {
        return deepLink;
    }

    /**
     * The string extra deepLink wins, and the host of the intent's data URI is used only when that
     * extra is absent, so path and query are dropped. If neither yields a value, nothing is sent
     * and the previous link is kept.
     */
    protected void extractDeepLink(Intent intent) {
        String deepLink = intent.getStringExtra("deepLink");

        if (deepLink == null) {
            Uri data = intent.getData();
            if (data != null) {
                deepLink = data.getHost();
            }
        }

        if (deepLink != null) {
            this.deepLink = deepLink;
            UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, METHOD_NAME, this.deepLink);
        }

    }

}
