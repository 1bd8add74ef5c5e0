// Stand-in for AndPermission (com.yanzhenjie.permission, not served on Maven Central):
// checks the platform grant state and reports granted or denied permissions.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {

    private final Activity activity;
    private List<String> permissions = new ArrayList<>();
    private Rationale rationale;
    private Action granted;
    private Action denied;

    PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequest permission(String... permissions) {
        this.permissions = new ArrayList<>(Arrays.asList(permissions));
        return this;
    }

    public PermissionRequest rationale(Rationale rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        List<String> missing = deniedPermissions();
        if (missing.isEmpty()) {
            report(granted, permissions);
        } else if (rationale != null) {
            rationale.showRationale(activity, missing, new RequestExecutor() {
                @Override
                public void execute() {
                    finish();
                }

                @Override
                public void cancel() {
                    report(denied, deniedPermissions());
                }
            });
        } else {
            finish();
        }
    }

    // Checks again: all granted -> onGranted(all), otherwise onDenied(denied ones).
    private void finish() {
        List<String> missing = deniedPermissions();
        if (missing.isEmpty()) report(granted, permissions);
        else report(denied, missing);
    }

    private List<String> deniedPermissions() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        return missing;
    }

    private static void report(Action action, List<String> list) {
        if (action != null) action.onAction(list);
    }
}
