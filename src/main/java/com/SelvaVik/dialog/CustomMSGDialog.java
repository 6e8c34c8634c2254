package com.SelvaVik.dialog;

/**
 * The message dialog: CustomDialog's arguments and button.
 */
public class CustomMSGDialog extends CustomDialog {
}
