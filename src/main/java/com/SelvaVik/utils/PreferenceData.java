/*
 * Reads and writes strings in one private preferences file through two helpers, and every getter
 * answers an empty string for a key never written. The client fields (state, id, name, city,
 * email, mobile) are only read here. The bank fields have both getters and setters, and BankDialog
 * reads them back.
 */
package com.SelvaVik.utils;

import android.content.Context;

/**
 * The client's details and the bank's, kept in the "PreferenceData" shared preferences under the names below.
 */
public class PreferenceData {

    /**
     * The key strings are the only link between a setter, its getter and any other writer of this
     * file, so renaming one key silently breaks the pair.
     */
    private static String get(Context context, String key) {
        return context.getSharedPreferences("PreferenceData", Context.MODE_PRIVATE).getString(key, "");
    }

    private static void set(Context context, String key, String value) {
        // apply saves in the background; a get later in the same process already sees the value.
        context.getSharedPreferences("PreferenceData", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getShare_State(Context context) { return get(context, "State"); }

    public static String getClientID(Context context) { return get(context, "ClientID"); }

    public static String getName(Context context) { return get(context, "Name"); }

    public static String getCity(Context context) { return get(context, "City"); }

    public static String getEmail(Context context) { return get(context, "Email"); }

    public static String getMobile(Context context) { return get(context, "Mobile"); }

    /**
     * The bank getters feed BankDialog, which shows a missing value as an empty field after its
     * label.
     */
    public static String getBankName(Context context) { return get(context, "BankName"); }

    public static String getBankACName(Context context) { return get(context, "BankACName"); }

    public static String getBankACType(Context context) { return get(context, "BankACType"); }

    public static String getBankACNumber(Context context) { return get(context, "BankACNumber"); }

    public static String getBankIFSC(Context context) { return get(context, "BankIFSC"); }

    public static String getBankBranch(Context context) { return get(context, "BankBranch"); }

    public static String getBankNotes(Context context) { return get(context, "BankNotes"); }

    /**
     * Each bank setter writes the same key its getter reads, so a value saved here is what the
     * NEFT dialog shows.
     */
    public static void setBankName(Context context, String value) { set(context, "BankName", value); }

    public static void setBankACName(Context context, String value) { set(context, "BankACName", value); }

    public static void setBankACType(Context context, String value) { set(context, "BankACType", value); }

    public static void setBankACNumber(Context context, String value) { set(context, "BankACNumber", value); }

    public static void setBankIFSC(Context context, String value) { set(context, "BankIFSC", value); }

    public static void setBankBranch(Context context, String value) { set(context, "BankBranch", value); }

    public static void setBankNotes(Context context, String value) { set(context, "BankNotes", value); }
}
