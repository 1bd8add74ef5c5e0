// Stand-in for AndPermission (com.yanzhenjie.permission, not served on Maven Central):
// shown when some permissions are not yet granted.
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.List;

public interface Rationale {
    void showRationale(Context context, List<String> permissions, RequestExecutor executor);
}
