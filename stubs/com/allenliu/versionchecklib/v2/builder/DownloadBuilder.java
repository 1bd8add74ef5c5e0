// Stand-in for AllenVersionChecker (not served on Maven Central): shows the update dialog and
// downloads the file with HttpURLConnection into the cache dir.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadBuilder {
    private final UIData uiData;
    private final Handler main = new Handler(Looper.getMainLooper());
    private CustomVersionDialogListener customDialogListener;
    private APKDownloadListener downloadListener;
    private boolean directDownload;
    // Stored only: this stand-in has no notification service, it never posts a notification.
    private boolean showNotification = true;
    private boolean showDownloadingDialog = true;
    private boolean showDownloadFailDialog = true;
    private boolean downloading;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        customDialogListener = listener;
        return this;
    }

    public DownloadBuilder setApkDownloadListener(APKDownloadListener listener) {
        downloadListener = listener;
        return this;
    }

    public DownloadBuilder setDirectDownload(boolean directDownload) {
        this.directDownload = directDownload;
        return this;
    }

    public DownloadBuilder setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        this.showDownloadingDialog = showDownloadingDialog;
        return this;
    }

    public DownloadBuilder setShowDownloadFailDialog(boolean showDownloadFailDialog) {
        this.showDownloadFailDialog = showDownloadFailDialog;
        return this;
    }

    /** Posted to the main looper, so setters called right after this still take effect. */
    public void executeMission(final Context context) {
        main.post(() -> {
            if (directDownload) {
                download(context);
            } else {
                showVersionDialog(context);
            }
        });
    }

    private void showVersionDialog(final Context context) {
        // Without a custom dialog listener, nothing is shown and no download starts here, whereas
        // the library falls back to its own version dialog built from the UIData title and
        // content.
        if (customDialogListener == null) {
            return;
        }
        final Dialog dialog = customDialogListener.getCustomVersionDialog(context, uiData);
        dialog.show();
        View commit = findByName(dialog, context, "versionchecklib_version_dialog_commit");
        if (commit != null) {
            commit.setOnClickListener(v -> {
                dialog.dismiss();
                download(context);
            });
        }
        View cancel = findByName(dialog, context, "versionchecklib_version_dialog_cancel");
        if (cancel != null) {
            cancel.setOnClickListener(v -> dialog.dismiss());
        }
    }

    private static View findByName(Dialog dialog, Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    private void download(final Context context) {
        if (downloading) {
            return;
        }
        downloading = true;
        final AlertDialog progress = showDownloadingDialog
                ? new AlertDialog.Builder(context).setMessage("正在下载 0%").setCancelable(false).show()
                : null;
        final String url = uiData.getDownloadUrl();
        String name = Uri.parse(url).getLastPathSegment();
        final File file = new File(context.getCacheDir(), name == null || name.isEmpty() ? "update.apk" : name);
        new Thread(() -> {
            try {
                fetch(url, file, progress);
                main.post(() -> {
                    finish(progress);
                    if (downloadListener != null) downloadListener.onDownloadSuccess(file);
                });
            } catch (Exception e) {
                file.delete();
                main.post(() -> {
                    finish(progress);
                    if (showDownloadFailDialog) {
                        new AlertDialog.Builder(context).setMessage("下载失败")
                                .setPositiveButton("确定", null).show();
                    }
                    if (downloadListener != null) downloadListener.onDownloadFail();
                });
            }
        }).start();
    }

    /** Worker thread: copies the url into file, posting percent changes to the main thread. */
    private void fetch(String url, File file, final AlertDialog progress) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() / 100 != 2) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            long total = conn.getContentLength();
            long done = 0;
            int lastPercent = -1;
            byte[] buf = new byte[8192];
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        main.post(() -> {
                            if (progress != null) progress.setMessage("正在下载 " + percent + "%");
                            if (downloadListener != null) downloadListener.onDownloading(percent);
                        });
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    private void finish(AlertDialog progress) {
        downloading = false;
        if (progress != null) {
            progress.dismiss();
        }
    }
}
