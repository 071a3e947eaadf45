/*
 * Opens the pop-up through NativePopUp.openPopUp on the launched activity and checks its title,
 * message, theme and cancelable flag. It then taps each button and reads the answer sent to Unity
 * from the log that Game.unityMessages collects. A null or empty label hides its button, and the
 * dialog is cancelable when all three labels are missing but not when any one is set.
 */
package com.drabenex.nativepopups;

import static com.drabenex.voxtale.Game.click;
import static com.drabenex.voxtale.Game.launcher;
import static com.drabenex.voxtale.Game.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The native pop-up and its answers to the NativePopUpListener game object. */
@RunWith(RobolectricTestRunner.class)
public class NativePopUpTest {

    @Before
    public void launchGame() {
        launcher().setup();
    }

    private AlertDialog open(String positive, String negative, String neutral) {
        new NativePopUp().openPopUp(UnityPlayer.currentActivity, "Leave?", "Progress is saved", positive, negative, neutral);
        // The new pop-up is read back as the latest AlertDialog, so each open becomes the dialog
        // that the next assertions see.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String lastUnityMessage() {
        List<String> messages = unityMessages();
        // Taps earlier in the same test stay in the log, so only the newest message counts.
        return messages.get(messages.size() - 1);
    }

    @Test
    public void eachButtonTellsUnityWhichWasTapped() {
        AlertDialog dialog = open("Yes", "No", "Maybe");
        assertTrue(dialog.isShowing());
        assertEquals("Leave?", shadowOf(dialog).getTitle().toString());
        assertEquals("Progress is saved", shadowOf(dialog).getMessage().toString());
        // The dialog's context is a ContextThemeWrapper carrying the plug-in's own style.
        assertEquals(R.style.DrabenexNativePopUp, ((ContextThemeWrapper) dialog.getContext()).getThemeResId());
        // With buttons the pop-up cannot be dismissed without a choice, so a tap is the only way
        // to answer.
        assertFalse(shadowOf(dialog).isCancelable());

        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("NativePopUpListener.OnPositiveResponse()", lastUnityMessage());
        // A tap closes its dialog, so a fresh pop-up is opened for each button.
        click(open("Yes", "No", "Maybe"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("NativePopUpListener.OnNegativeResponse()", lastUnityMessage());
        click(open("Yes", "No", "Maybe"), AlertDialog.BUTTON_NEUTRAL);
        assertEquals("NativePopUpListener.OnNeutralResponse()", lastUnityMessage());
    }

    @Test
    public void cancelableOnlyWithoutButtons() {
        // Null and empty labels are treated alike.
        AlertDialog none = open("", null, "");
        assertTrue(shadowOf(none).isCancelable());
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            assertEquals(View.GONE, none.getButton(which).getVisibility());
        }

        AlertDialog one = open(null, "", "OK");
        assertFalse(shadowOf(one).isCancelable());
        assertEquals(View.VISIBLE, one.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
    }
}
