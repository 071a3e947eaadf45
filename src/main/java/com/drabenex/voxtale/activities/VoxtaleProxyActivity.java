/*
 * Unity activity that loads extra lifecycle listeners named in the application's metadata and
 * forwards every lifecycle callback to them. onCreate reads metadata through Global, sets the log
 * tag, instantiates each listed class either directly as an ActivityProxy or wrapped in
 * ReflectionActivityProxy, then runs their onCreate and replays the launch intent. Every other
 * override calls the superclass first and then each proxy in list order, catching and logging
 * exceptions per proxy so one failing listener neither stops the others nor escapes the callback.
 */
package com.drabenex.voxtale.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.drabenex.voxtale.utils.Global;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.util.ArrayList;
import java.util.List;

public class VoxtaleProxyActivity extends UnityPlayerNativeActivity {

    /**
     * Every metadata key beginning with this string names a proxy class, e.g.
     * com.drabenex.voxtale.activity.Push; the match is a plain prefix, so no separator is required
     * after it.
     */
    private static final String PROXIES_KEY_PREFIX = "com.drabenex.voxtale.activity";
    /**
     * Metadata key whose string value replaces Global.TAG before any proxy is loaded, so all later
     * log lines use it.
     */
    private static final String TAG_KEY = "com.drabenex.voxtale.Tag";
    /**
     * Filled only in onCreate; until then the forwarding loops do nothing.
     */
    private List<ActivityProxy> proxies = new ArrayList<ActivityProxy>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Any player object already held in the inherited field is quit and cleared before
        // super.onCreate runs.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }

        super.onCreate(savedInstanceState);

        // Runs after the superclass is set up but before proxies are loaded or notified, so a
        // subclass override can prepare state they rely on.
        init();

        Bundle metadata = Global.getMetadata(getApplicationContext());
        if (metadata != null) {
            String tag = metadata.getString(TAG_KEY);
            if (tag != null) {
                Global.TAG = tag;
            }

            // Proxy order, and so callback order among proxies, follows the Bundle's keySet
            // iteration order.
            for (String key : metadata.keySet()) {
                if (key.startsWith(PROXIES_KEY_PREFIX)) {
                    // A non-string value yields null here and Class.forName(null) throws
                    // NullPointerException, which lands in the catch below, so that key is logged
                    // and skipped.
                    String className = metadata.getString(key);
                    try {
                        Class<?> clazz = Class.forName(className);
                        if (ActivityProxy.class.isAssignableFrom(clazz)) {
                            // A class implementing ActivityProxy needs an accessible no-argument
                            // constructor; if creation fails, the error is logged and the proxy is
                            // not added.
                            proxies.add((ActivityProxy) clazz.newInstance());
                            Log.i(Global.TAG, "found activity proxy: " + className);
                        } else {
                            Log.i(Global.TAG, "using reflection for proxy: " + className);
                            // Classes not implementing the interface are always added, even if
                            // their instance could not be created.
                            proxies.add(new ReflectionActivityProxy(clazz));
                        }
                    } catch (Exception e) {
                        Log.e(Global.TAG, "cannot load proxy class " + className, e);
                    }
                }
            }
        }

        for (ActivityProxy proxy : proxies) {
            try {
                // Proxies are notified in this separate loop only after every listed class has
                // been loaded.
                proxy.onCreate(savedInstanceState);
            } catch (Exception e) {
                Log.e(Global.TAG, proxy.getClass().getSimpleName() + ".onCreate(" + savedInstanceState + ") error", e);
            }
        }

        // Routes the launch intent through the same path as later intents, so proxies see it in
        // onNewIntent right after their onCreate; this also calls super.onNewIntent and setIntent
        // with it.
        onNewIntent(getIntent());
    }

    protected void init() {
        // Template method
    }

    @Override
    protected void onResume() {
        super.onResume();

        for (ActivityProxy proxy : proxies) {
            try {
                proxy.onResume();
            } catch (Exception e) {
                Log.e(Global.TAG, proxy.getClass().getSimpleName() + ".onResume() error", e);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return this latest intent for the activity and any proxy that reads it
        // later.
        setIntent(intent);

        for (ActivityProxy proxy : proxies) {
            try {
                proxy.onNewIntent(intent);
            } catch (Exception e) {
                Log.e(Global.TAG, proxy.getClass().getSimpleName() + ".onNewIntent(" + intent + ") error", e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        for (ActivityProxy proxy : proxies) {
            try {
                proxy.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                Log.e(Global.TAG, proxy.getClass().getSimpleName() + ".onActivityResult(" + requestCode + ", " + resultCode + ", " + data + ") error", e);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        for (ActivityProxy proxy : proxies) {
            try {
                proxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } catch (Exception e) {
                Log.e(Global.TAG, proxy.getClass().getSimpleName() + ".onRequestPermissionsResult(" + requestCode + ", " + permissions + ", " + grantResults + ") error", e);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        for (ActivityProxy proxy : proxies) {
            try {
                proxy.onStart();
            } catch (Exception e) {
                Log.e(Global.TAG, proxy.getClass().getSimpleName() + ".onStart() error", e);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        for (ActivityProxy proxy : proxies) {
            try {
                proxy.onStop();
            } catch (Exception e) {
                Log.e(Global.TAG, proxy.getClass().getSimpleName() + ".onStop() error", e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Proxies receive onDestroy only after super.onDestroy has returned.
        super.onDestroy();

        for (ActivityProxy proxy : proxies) {
            try {
                proxy.onDestroy();
            } catch (Exception e) {
                Log.e(Global.TAG, proxy.getClass().getSimpleName() + ".onDestroy() error", e);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        for (ActivityProxy proxy : proxies) {
            try {
                proxy.onRestart();
            } catch (Exception e) {
                Log.e(Global.TAG, proxy.getClass().getSimpleName() + ".onRestart() error", e);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        for (ActivityProxy proxy : proxies) {
            try {
                proxy.onPause();
            } catch (Exception e) {
                Log.e(Global.TAG, proxy.getClass().getSimpleName() + ".onPause() error", e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Proxies run after the superclass handles back, so they are informed of it but cannot
        // stop it.
        super.onBackPressed();

        for (ActivityProxy proxy : proxies) {
            try {
                proxy.onBackPressed();
            } catch (Exception e) {
                Log.e(Global.TAG, proxy.getClass().getSimpleName() + ".onBackPressed() error", e);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Proxies write into the same Bundle after the superclass has saved its state, so their
        // keys share one namespace with it.
        super.onSaveInstanceState(savedInstanceState);

        for (ActivityProxy proxy : proxies) {
            try {
                proxy.onSaveInstanceState(savedInstanceState);
            } catch (Exception e) {
                Log.e(Global.TAG, proxy.getClass().getSimpleName() + ".onSaveInstanceState(" + savedInstanceState + ") error", e);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        for (ActivityProxy proxy : proxies) {
            try {
                proxy.onRestoreInstanceState(savedInstanceState);
            } catch (Exception e) {
                Log.e(Global.TAG, proxy.getClass().getSimpleName() + ".onRestoreInstanceState(" + savedInstanceState + ") error", e);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        for (ActivityProxy proxy : proxies) {
            try {
                proxy.onConfigurationChanged(newConfig);
            } catch (Exception e) {
                Log.e(Global.TAG, proxy.getClass().getSimpleName() + ".onConfigurationChanged(" + newConfig + ") error", e);
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        for (ActivityProxy proxy : proxies) {
            try {
                proxy.onTrimMemory(level);
            } catch (Exception e) {
                Log.e(Global.TAG, proxy.getClass().getSimpleName() + ".onTrimMemory(" + level + ") error", e);
            }
        }
    }

}
