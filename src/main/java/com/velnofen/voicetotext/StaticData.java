/*
 * Supplies the values that requests report: the channel name, the installed version name and the
 * device id. Each falls back to "" when the platform can't give it.
 */
package com.velnofen.voicetotext;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class StaticData {
    /** Channel the app reports to the server. */
    public static String source = "android";

    public static String getAppVersionName(Context context) {
        try {
            // Flag 0 asks only for the basic package info, which includes versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The device id, or "" where the platform refuses it. */
    public static String getImei(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
