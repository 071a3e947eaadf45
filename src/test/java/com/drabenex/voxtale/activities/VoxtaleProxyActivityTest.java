/*
 * Tests VoxtaleProxyActivity as a host that loads module classes named in application meta-data
 * and forwards its callbacks to them. Modules are added by writing into the meta-data bundle
 * before launch. After each test removeMetadata takes those keys out, clears the static calls list
 * and restores Global.TAG, because the bundle, the list and the tag outlive a single test. Three
 * module kinds cover the host's paths: one that extends AbstractActivityProxy, one whose methods
 * are reached by reflection, and one that throws. The last two tests follow the shipped deep link
 * and Firebase modules through new intents.
 */
package com.drabenex.voxtale.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.drabenex.voxtale.Game;
import com.drabenex.voxtale.deeplink.DeepLinkManager;
import com.drabenex.voxtale.utils.Global;
import com.google.firebase.messaging.MessageForwardingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The module host, reflection modules, deep links and push forwarding. */
@RunWith(RobolectricTestRunner.class)
public class VoxtaleProxyActivityTest {

    /**
     * Static, so modules the host creates from class names can record into it without a reference
     * to the test.
     */
    static final List<String> calls = new ArrayList<>();
    /**
     * Only keys this test added are removed, leaving the manifest's own entries in place.
     */
    private final List<String> addedKeys = new ArrayList<>();

    /** A module that implements ActivityProxy and records its callbacks. */
    public static class RecordingModule extends AbstractActivityProxy {
        /**
         * Records just the callback name, so assertions compare the order of calls.
         */
        @Override public void onCreate(Bundle state) { calls.add("onCreate"); }
        @Override public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }
        @Override public void onStart() { calls.add("onStart"); }
        @Override public void onResume() { calls.add("onResume"); }
        @Override public void onPause() { calls.add("onPause"); }
        @Override public void onStop() { calls.add("onStop"); }
        @Override public void onDestroy() { calls.add("onDestroy"); }
    }

    /** A module that does not implement ActivityProxy: only some callbacks exist. */
    public static class PlainModule {
        /**
         * Has no onResume or onNewIntent, which the host must skip.
         */
        public void onCreate(Bundle state) { calls.add("plain.onCreate"); }
        public void onTrimMemory(int level) { calls.add("plain.onTrimMemory(" + level + ")"); }
        /**
         * An Integer overload beside the int one, to show which signature the host picks.
         */
        public void onTrimMemory(Integer level) { calls.add("plain.onTrimMemory(Integer)"); }
    }

    public static class ThrowingModule extends AbstractActivityProxy {
        /**
         * Throws from onCreate to show that the modules around it keep running.
         */
        @Override public void onCreate(Bundle state) { throw new IllegalStateException("boom"); }
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Names a module in the application meta-data, as a game's manifest does. */
    private void addMetadata(String key, String value) {
        // The host finds modules in this bundle when the activity is created, so keys must be
        // added before create.
        Global.getMetadata(app()).putString(key, value);
        addedKeys.add(key);
    }

    @After
    public void removeMetadata() {
        for (String key : addedKeys) {
            Global.getMetadata(app()).remove(key);
        }
        calls.clear();
        // Restores the default tag, which a Tag entry in meta-data replaces.
        Global.TAG = "Unity";
    }

    /** Launches the activity from the manifest's launcher entry, as Android does. */
    private ActivityController<VoxtaleProxyActivity> launch(Intent extras) {
        // Returns the controller before create, so callers can still add modules and extras.
        ActivityController<VoxtaleProxyActivity> controller = Game.launcher();
        if (extras != null) {
            controller.getIntent().putExtras(extras);
        }
        return controller;
    }

    @Test
    public void hostLoadsShippedModulesAndForwardsEveryCallback() {
        // A Tag entry replaces Global.TAG, and the log lookup below uses the new tag.
        addMetadata("com.drabenex.voxtale.Tag", "VoxtaleTest");
        // Keys starting with com.drabenex.voxtale.activity. name module classes.
        addMetadata("com.drabenex.voxtale.activity.recording", RecordingModule.class.getName());

        ActivityController<VoxtaleProxyActivity> controller = launch(null);
        controller.create().start().resume().newIntent(new Intent()).pause().stop().destroy();

        assertEquals("VoxtaleTest", Global.TAG);
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VoxtaleTest")) {
            found.add(item.msg);
        }
        // The shipped deep link and Firebase modules are loaded as well, and each found module is
        // logged under the tag.
        assertTrue(found.contains("found activity proxy: com.drabenex.voxtale.deeplink.DeepLinkActivityProxy"));
        assertTrue(found.contains("found activity proxy: com.drabenex.voxtale.notifications.FirebaseActivityProxy"));
        // onNewIntent appears twice: once right after onCreate for the launch intent, and once for
        // the explicit newIntent step.
        assertEquals(Arrays.asList("onCreate", "onNewIntent", "onStart", "onResume", "onNewIntent",
                "onPause", "onStop", "onDestroy"), calls);
    }

    @Test
    public void classWithoutActivityProxyIsDrivenByReflection() {
        addMetadata("com.drabenex.voxtale.activity.plain", PlainModule.class.getName());

        ActivityController<VoxtaleProxyActivity> controller = launch(null).create().resume();
        // Called directly because the controller has no step for onTrimMemory.
        controller.get().onTrimMemory(20);

        // The int overload runs; onResume and onNewIntent are missing and skipped without an error.
        assertEquals(Arrays.asList("plain.onCreate", "plain.onTrimMemory(20)"), calls);
        // Nothing is logged at error level either, so missing methods count as normal.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertTrue(item.msg, item.type < android.util.Log.ERROR);
        }
    }

    @Test
    public void throwingModuleAndUnloadableClassLeaveOtherModulesRunning() {
        addMetadata("com.drabenex.voxtale.activity.throwing", ThrowingModule.class.getName());
        // Names a class that does not exist, so loading it fails.
        addMetadata("com.drabenex.voxtale.activity.missing", "com.example.NoSuchModule");
        addMetadata("com.drabenex.voxtale.activity.recording", RecordingModule.class.getName());

        launch(null).create();

        // RecordingModule still gets onCreate and the launch onNewIntent despite the throwing and
        // unloadable entries.
        assertTrue(calls.contains("onCreate"));
        assertTrue(calls.contains("onNewIntent"));
    }

    @Test
    public void deepLinkFromLaunchExtraThenNewIntentDataReachesUnity() {
        // The value of the deepLink extra is the link itself.
        Intent extras = new Intent().putExtra("deepLink", "level7");
        ActivityController<VoxtaleProxyActivity> controller = launch(extras).create().start().resume();

        assertEquals("level7", DeepLinkManager.getInstance().getDeepLink());
        // The link is both stored in DeepLinkManager and sent to Unity's DeepLinkManager object as
        // OnDeepLinkReceived.
        assertTrue(Game.unityMessages().contains("DeepLinkManager.OnDeepLinkReceived(level7)"));

        // Clears the log so the next check sees only what the new intent sent.
        ShadowLog.clear();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("voxtale://shop/item")));
        assertEquals("shop", DeepLinkManager.getInstance().getDeepLink());
        assertEquals(Arrays.asList("DeepLinkManager.OnDeepLinkReceived(shop)"), Game.unityMessages());

        // Neither source: the last link stays and Unity hears nothing.
        ShadowLog.clear();
        controller.newIntent(new Intent());
        assertEquals("shop", DeepLinkManager.getInstance().getDeepLink());
        assertTrue(Game.unityMessages().isEmpty());

        // The extra takes precedence over the data URI.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("voxtale://map")).putExtra("deepLink", "bonus"));
        assertEquals("bonus", DeepLinkManager.getInstance().getDeepLink());
    }

    @Test
    public void newIntentExtrasAreForwardedToFirebase() {
        ActivityController<VoxtaleProxyActivity> controller = launch(null).create().start().resume();
        // Launch may already have started services; clearing them leaves only the one this intent
        // starts.
        shadowOf(app()).clearStartedServices();

        // The intent carries a push message's extras, which the Firebase module passes on.
        controller.newIntent(new Intent().putExtra("google.message_id", "m1").putExtra("body", "hello"));

        Intent forwarded = shadowOf(app()).getNextStartedService();
        assertNotNull(forwarded);
        assertEquals(MessageForwardingService.class.getName(), forwarded.getComponent().getClassName());
        // Forwarded to Firebase's MessageForwardingService as a C2DM RECEIVE intent, with the
        // extras kept.
        assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.getAction());
        assertEquals("m1", forwarded.getStringExtra("google.message_id"));
        assertEquals("hello", forwarded.getStringExtra("body"));
    }
}
