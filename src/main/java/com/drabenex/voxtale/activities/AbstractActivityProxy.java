/*
 * Gives every ActivityProxy callback a default whose body is empty, so calling any of them has no
 * effect. Each method takes the same arguments as the matching Activity method. A module extends
 * this class and inherits the empty rest, as RecordingModule and ThrowingModule in
 * VoxtaleProxyActivityTest do. A method added to ActivityProxy needs an empty body here too, or
 * each concrete subclass that lacks it stops compiling.
 */
package com.drabenex.voxtale.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * An ActivityProxy whose callbacks do nothing; modules override only the ones they need.
 */
public abstract class AbstractActivityProxy implements ActivityProxy {

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * The level is passed through as given, and nothing here checks its range.
     */
    @Override
    public void onTrimMemory(int level) {
    }
}
