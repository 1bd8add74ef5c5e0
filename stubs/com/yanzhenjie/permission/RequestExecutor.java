// Stand-in for AndPermission (com.yanzhenjie.permission, not served on Maven Central):
// lets a rationale continue or cancel a permission request.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
