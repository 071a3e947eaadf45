/*
 * Shows a native Android alert dialog built from a caller-supplied title, message and up to three
 * button labels, and reports each button tap to Unity. openPopUp gets a configured builder from
 * prepareDialogBuilder, which sets the text and cancelability and then binds one listener per
 * non-empty label, before creating and showing the dialog.
 */
package com.drabenex.nativepopups;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

public class NativePopUp {

  /**
   * Each button's listener sends its method name to this GameObject with an empty string argument,
   * so a tap only reaches Unity if an object of this exact name defines the matching method.
   */
  private final String GAMEOBJECT_NAME = "NativePopUpListener";
  private final String POSITIVE_METHOD_NAME = "OnPositiveResponse";
  private final String NEGATIVE_METHOD_NAME = "OnNegativeResponse";
  private final String NEUTRAL_METHOD_NAME = "OnNeutralResponse";

  private AlertDialog popUpDialog;

  public void openPopUp(final Activity activity, final String title,
                        final String description, final String positiveText,
                        final String negativeText, final String neutralText) {

    AlertDialog.Builder builder = prepareDialogBuilder(activity, title, description, positiveText,
        negativeText, neutralText);

    // Each call replaces the stored reference, so only the most recently opened dialog is held.
    popUpDialog = builder.create();
    popUpDialog.show();
  }

  private AlertDialog.Builder prepareDialogBuilder(final Activity activity, final String title,
                                                   final String description, final String positiveText,
                                                   final String negativeText, final String neutralText) {

    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.DrabenexNativePopUp);
    dialogBuilder.setTitle(title)
        .setMessage(description)
        .setCancelable(isCancelable(positiveText, negativeText, neutralText));

    bindActions(positiveText, negativeText, neutralText, dialogBuilder);

    return dialogBuilder;
  }

  private void bindActions(final String positiveText, final String negativeText,
                           final String neutralText, final AlertDialog.Builder dialogBuilder) {
    // Empty and null labels both mean no button, so passing "" for negativeText and neutralText
    // gives a single-button dialog.
    if (isNotNullOrEmpty(positiveText)) {
      dialogBuilder.setPositiveButton(positiveText, onResponseCall(POSITIVE_METHOD_NAME));
    }

    if (isNotNullOrEmpty(negativeText)) {
      dialogBuilder.setNegativeButton(negativeText, onResponseCall(NEGATIVE_METHOD_NAME));
    }

    if (isNotNullOrEmpty(neutralText)) {
      dialogBuilder.setNeutralButton(neutralText, onResponseCall(NEUTRAL_METHOD_NAME));
    }
  }

  /**
   * Returns true only when every label is null or empty; ("OK", null, null) gives false, so any
   * dialog with a button cannot be cancelled and the user must tap one.
   */
  private boolean isCancelable(final String... texts) {

    boolean cancelable = true;

    for (String text : texts) {
      if (isNotNullOrEmpty(text)) {
        cancelable = false;
        break;
      }
    }
    return cancelable;
  }

  private DialogInterface.OnClickListener onResponseCall(final String responseName) {

    return new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, responseName, "");
      }
    };
  }

  private boolean isNotNullOrEmpty(String text) {
    return text != null && text.isEmpty() == false;
  }
}
