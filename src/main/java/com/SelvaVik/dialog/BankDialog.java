/*
 * Builds an alert titled NEFT / RTGS that lists the saved bank fields from PreferenceData one per
 * line, with the free-text notes last and unlabelled; its single OK button only closes it.
 */
package com.SelvaVik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.SelvaVik.R;
import com.SelvaVik.utils.PreferenceData;

/**
 * Shows the bank details for NEFT/RTGS that the price list saved.
 */
public class BankDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        // Each getter answers an empty string for a key never saved, so an unsaved field shows its
        // label with nothing after it.
        String message = "Bank: " + PreferenceData.getBankName(context)
                + "\nAccount name: " + PreferenceData.getBankACName(context)
                + "\nAccount type: " + PreferenceData.getBankACType(context)
                + "\nAccount number: " + PreferenceData.getBankACNumber(context)
                + "\nIFSC: " + PreferenceData.getBankIFSC(context)
                + "\nBranch: " + PreferenceData.getBankBranch(context)
                + "\n" + PreferenceData.getBankNotes(context);
        // A null listener on the positive button leaves it to just dismiss the dialog.
        return new AlertDialog.Builder(context)
                .setTitle("NEFT / RTGS")
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
