/*
 * Stores one string, the server base URL, under UrlUpdate in private preferences named MySession;
 * the getter answers an empty string until setUrlUpdate has run.
 */
package com.SelvaVik.utils;

import android.content.Context;

/**
 * The store server's address, read from SERVERURL2.TXT once and kept.
 */
public class MySession {
    private static final String PREFS = "MySession", URL_UPDATE = "UrlUpdate";

    public static String getUrlUpdate(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(URL_UPDATE, "");
    }

    public static void setUrlUpdate(Context context, String url) {
        // apply writes to disk in the background, but the getter sees the new value at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(URL_UPDATE, url).apply();
    }
}
