/*
 * Hands the Unity activity's launch intent, and each later intent it receives, to DeepLinkManager
 * for deep-link extraction.
 */
package com.drabenex.voxtale.deeplink;

import android.content.Intent;
import android.os.Bundle;

import com.drabenex.voxtale.activities.AbstractActivityProxy;
import com.unity3d.player.UnityPlayer;

public class DeepLinkActivityProxy extends AbstractActivityProxy {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate receives no intent, so the launch intent is read from the current Unity
        // activity.
        DeepLinkManager.getInstance().extractDeepLink(UnityPlayer.currentActivity.getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        DeepLinkManager.getInstance().extractDeepLink(intent);
    }
}
