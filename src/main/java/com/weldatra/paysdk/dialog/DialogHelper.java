package com.weldatra.paysdk.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a notice with one button that closes it.
 */
public class DialogHelper {

    public static void showDialog(Context context, String title, String message, Context owner, String buttonText) {
        // The button has no listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(buttonText, null).show();
    }
}
