/*
 * Builds an alert from fragment arguments under the keys title, message, positive and negative.
 * The positive button calls the listener given to setOnClickWIthOneButton, and the negative
 * button, when shown, only closes the dialog.
 */
package com.SelvaVik.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.SelvaVik.interfaces.OnClickWIthOneButton;

/**
 * Arguments: title, message, positive and negative button texts; an empty negative text shows no negative button.
 */
public class CustomDialog extends DialogFragment {
    /**
     * Lives only in this field and not in the arguments. The positive click calls it directly, so
     * it must be set before that button is pressed.
     */
    OnClickWIthOneButton onClickWIthOneButton;

    public void setOnClickWIthOneButton(OnClickWIthOneButton onClickWIthOneButton) {
        this.onClickWIthOneButton = onClickWIthOneButton;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(bundle.getString("title"))
                .setMessage(bundle.getString("message"))
                .setPositiveButton(bundle.getString("positive"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onClickWIthOneButton.onClick();
                    }
                });
        // The negative key must be present, because its text is read with length(); pass an empty
        // string rather than leaving it out to hide the button.
        if (bundle.getString("negative").length() > 0) {
            builder.setNegativeButton(bundle.getString("negative"), null);
        }
        return builder.create();
    }
}
