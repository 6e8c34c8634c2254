/*
 * A callback with no arguments, which CustomDialog runs when its positive button is clicked.
 */
package com.SelvaVik.interfaces;

public interface OnClickWIthOneButton {
    void onClick();
}
