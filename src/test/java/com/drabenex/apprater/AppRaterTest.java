/*
 * Drives AppRater the way the game's scripts do, against the activity that Game.launcher started.
 * Robolectric's shadows show which dialog each call showed and which activity each button started.
 * Setup registers a viewer only for the web store page, and a test that wants the store app
 * registers that URL as well. With checkActivities on, the registered viewers decide which URL
 * Rate now can open. New AppRater instances on the same activity show that the call count and the
 * Rate now and No thanks answers persist across instances.
 */
package com.drabenex.apprater;

import static com.drabenex.voxtale.Game.click;
import static com.drabenex.voxtale.Game.launcher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The rating prompt, called by the game's scripts with the launched activity. */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    /**
     * The store app address; only a test that registers a viewer for it expects Rate now to open
     * it.
     */
    private static final String STORE = "market://details?id=com.drabenex.voxtale";
    /**
     * The web page fallback, registered for every test in launchGame.
     */
    private static final String WEB = "http://play.google.com/store/apps/details?id=com.drabenex.voxtale";

    private Activity activity;

    @Before
    public void launchGame() {
        launcher().setup();
        // AppRater gets the activity that the launch left in UnityPlayer.currentActivity, as the
        // game's scripts would.
        activity = UnityPlayer.currentActivity;
        // Starting an activity that nothing takes fails, as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        handle(WEB);
    }

    private void handle(String url) {
        // Registers a viewer activity for ACTION_VIEW on exactly this URL, so the intent resolves
        // and starting it succeeds under checkActivities.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.viewer";
        info.activityInfo.name = "com.example.viewer.View";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    /** Calls as the game's script does; returns the dialog this call showed, or null. */
    private AlertDialog call(AppRater rater) {
        // Counts the dialogs shown before and after the call, because getLatestAlertDialog still
        // returns an older dialog when this call showed none.
        int shown = ShadowDialog.getShownDialogs().size();
        rater.showAppRateDialog("Enjoying the game?", "Rate us", "Rate now", "Later", "No thanks");
        return ShadowDialog.getShownDialogs().size() > shown ? ShadowAlertDialog.getLatestAlertDialog() : null;
    }

    @Test
    public void dialogAtConfiguredCallAndRateNowOpensStore() {
        handle(STORE);
        AppRater rater = new AppRater(activity);
        rater.configureAppRater(3);
        // With a threshold of 3, calls one and two show nothing and call three shows the dialog.
        assertNull(call(rater));
        assertNull(call(rater));
        AlertDialog dialog = call(rater);

        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("Enjoying the game?", shadow.getTitle().toString());
        assertEquals("Rate us", shadow.getMessage().toString());
        // Rate now is the neutral button, Later the positive and No thanks the negative; the
        // clicks in every test rely on this mapping.
        assertEquals("Rate now", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("No thanks", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());

        // Rated is kept in the preferences: a new AppRater never asks again.
        AppRater later = new AppRater(activity);
        // Even a threshold of 1 shows nothing once the player has rated.
        later.configureAppRater(1);
        for (int i = 0; i < 5; i++) {
            assertNull(call(later));
        }
    }

    @Test
    public void withoutStoreAppRateNowOpensWebPage() {
        AppRater rater = new AppRater(activity);
        // With no threshold the first call shows the dialog, and with only the web page registered
        // Rate now opens it.
        click(call(rater), AlertDialog.BUTTON_NEUTRAL);

        assertEquals(WEB, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void laterWaitsFullCycleAndCountsPersist() {
        AppRater rater = new AppRater(activity);
        rater.configureAppRater(3);
        assertNull(call(rater));
        // A new AppRater on the same context reads the count back.
        rater = new AppRater(activity);
        rater.configureAppRater(3);
        assertNull(call(rater));
        AlertDialog dialog = call(rater);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // Later starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After Later the count starts over: two silent calls, then the dialog again on the third.
        assertNull(call(rater));
        assertNull(call(rater));
        assertTrue(call(rater).isShowing());
    }

    @Test
    public void noThanksStopsDialogForGood() {
        AppRater rater = new AppRater(activity);
        // No configureAppRater call: the threshold is 0 and the first call shows the dialog.
        click(call(rater), AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // No thanks is stored, so neither this instance nor a new one shows the dialog again.
        assertNull(call(rater));
        assertNull(call(new AppRater(activity)));
    }
}
