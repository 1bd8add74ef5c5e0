/*
 * Shows a long toast, then cancels it on the main thread after the given delay.
 */
package com.velnofen.voicetotext.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class CustomToast {
    /** Shows text for about the given milliseconds. */
    public static void showToast(Context context, String text, int ms) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
        // An ms longer than the long duration adds no time, because the toast has already gone.
        new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, ms);
    }
}
