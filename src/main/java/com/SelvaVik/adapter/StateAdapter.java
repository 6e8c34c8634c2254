/*
 * Wraps an array of state names for a Spinner, using Android's built-in spinner item and drop-down
 * row layouts.
 */
package com.SelvaVik.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

public class StateAdapter extends ArrayAdapter<String> {

    public StateAdapter(Context context, String[] states) {
        super(context, android.R.layout.simple_spinner_item, states);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
