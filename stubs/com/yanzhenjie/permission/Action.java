// Stand-in for AndPermission (com.yanzhenjie.permission, not served on Maven Central):
// callback with the granted or denied permissions.
package com.yanzhenjie.permission;

import java.util.List;

public interface Action {
    void onAction(List<String> permissions);
}
