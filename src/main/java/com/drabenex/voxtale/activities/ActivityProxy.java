/*
 * Lifecycle and result callbacks that VoxtaleProxyActivity forwards, after calling its own
 * superclass, to each proxy loaded from metadata; a class implementing this is called directly,
 * otherwise ReflectionActivityProxy matches methods of these names by signature.
 */
package com.drabenex.voxtale.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ActivityProxy {
    public void onCreate(Bundle savedInstanceState);

    public void onResume();

    public void onNewIntent(Intent intent);

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public void onStart();

    public void onStop();

    public void onDestroy();

    public void onRestart();

    public void onPause();

    public void onBackPressed();

    public void onSaveInstanceState(Bundle savedInstanceState);

    public void onRestoreInstanceState(Bundle savedInstanceState);

    public void onConfigurationChanged(Configuration newConfig);

    public void onTrimMemory(int level);
}
