/*
 * Holds shared static values: one fixed update address, names of server operations kept as
 * strings, and keys prefixed Share_. Most are final constants, but WebURL, usableOfflineApp and
 * the two product-link keys are plain static fields, so any code can reassign them and every later
 * reader sees the new value.
 */
package com.SelvaVik.utils;

public class URLString {


    /* init value*/
    public static String WebURL = "";
    /**
     * Starts at 50 and is not final, so its value when read depends on any earlier assignment
     * elsewhere.
     */
    public static int usableOfflineApp=50;

    /*global url*/
    public static final String updateUrl = "https://updates.example/SERVERURL2.TXT";

    /*name*/
    public static final String strVersionCode = "storeA_GetVersionCodeClient";

    /*name*/
    public static final String strClientSignUp = "storeA_ClientSignUp";
    public static final String strSaveLicId = "StoreA_SaveLicIdPwd";
    /*name*/
    public static final String strA_GetMIDPWD = "storeA_GetMIDPWD2";
    /*name*/
    public static final String strAddUrl = "storeA_GetRendomWebsite";
    /*name*/
    public static final String strRewardRefList = "storeA_RewardRefList";
    /*name*/
    public static final String strRewardHistory = "storeA_RewardHistory";
    /*name*/
    public static final String strGetPolicyViewTry = "storeA_GetPolicyViewTry";
    /*name*/
    public static final String strCheckRef = "storeA_RewardRefCheck";
    /*name*/
    public static final String strCheckDetailsOnServer = "storeA_CheckDetailsOnServer";


    /*name*/
    public static final String FindAnswerOfQuestion = "storeA_FindAnswer";
    /*name*/
    public static final String ClientContact = "storeA_ClientContact";
    /*name*/
    public static final String PayLogInfo = "storeA_PayLogInfo";
    /*name*/
    public static final String ProductPriceDetail = "storeA_ProductPriceDetail";

    /**
     * Not final, like the key below it, so either can be changed at run time.
     */
    public static String Share_ProductLink = "ProductLink";
    public static String Share_ProductLink2 = "ProductLink2";
    /**
     * These two keys are final and keep their strings for the whole run.
     */
    public static final String Share_GetContact = "GetContact";
    public static final String Share_AlreadySync = "AlreadySync";

}
