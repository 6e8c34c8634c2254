/*
 * A single static helper; it builds a new formatter on every call.
 */
package com.SelvaVik.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetPhoneDetails {

    /* today as dd-MM-yyyy */
    public static String getCurrentDateDMY() {
        // Locale.US keeps the digits ASCII whatever the device locale.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }
}
