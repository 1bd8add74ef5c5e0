// Stand-in for AllenVersionChecker (not served on Maven Central): download progress callback,
// always called on the main thread.
package com.allenliu.versionchecklib.callback;

import java.io.File;

public interface APKDownloadListener {
    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}
