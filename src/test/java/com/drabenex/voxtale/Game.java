package com.drabenex.voxtale;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.drabenex.voxtale.activities.VoxtaleProxyActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the tests do as Android and the Unity game would. */
public final class Game {

    private Game() {
    }

    /** Builds VoxtaleProxyActivity from the manifest's launcher entry, as Android launches it. */
    public static ActivityController<VoxtaleProxyActivity> launcher() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(VoxtaleProxyActivity.class, intent);
    }

    /** The messages the game objects received, as "gameObject.method(message)". */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Taps a dialog button; the dialog handles the tap on the main looper. */
    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
