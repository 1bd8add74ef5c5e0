/*
 * Every call opens the same private "config" file, so a value put by one screen can be read by any
 * other.
 */
package com.velnofen.voicetotext.tools;

import android.content.Context;

/**
 * String settings kept in the app's SharedPreferences.
 */
public class ShareUtils {
    private static final String NAME = "config";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but a getString made right after already sees
        // the new value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
