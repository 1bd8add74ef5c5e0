// Stand-in for AndPermission (com.yanzhenjie.permission, not served on Maven Central):
// entry point for permission requests.
package com.yanzhenjie.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import java.util.List;

public final class AndPermission {

    private AndPermission() {
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    /** True when the platform would not show a rationale for at least one of the permissions. */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String p : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) return true;
        }
        return false;
    }
}
