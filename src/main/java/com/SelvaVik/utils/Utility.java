/*
 * Shows a one-button alert titled with the app name and the given message, where the button only
 * closes it. The context must be an Activity, since a dialog needs a window.
 */
package com.SelvaVik.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.SelvaVik.R;

public class Utility {

    public static void showResponseErrorDilaog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
