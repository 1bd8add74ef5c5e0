/*
 * Keeps the current loading dialog in one static field. Showing a dialog replaces it, and hiding
 * dismisses it on the main thread.
 */
package com.velnofen.voicetotext.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * One loading dialog at a time; hideDialogForLoading may be called from any thread.
 */
public class UIHelper {
    private static volatile ProgressDialog loadingDialog;

    public static void showDialogForLoading(Activity activity, String msg) {
        // The old dialog's dismissal is only posted, so it closes after the new dialog appears.
        hideDialogForLoading();
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void hideDialogForLoading() {
        // Copied so that the posted dismissal acts on this dialog even if show replaces the field
        // first. The field is never cleared, and isShowing guards against repeated calls.
        ProgressDialog dialog = loadingDialog;
        if (dialog != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
        }
    }
}
