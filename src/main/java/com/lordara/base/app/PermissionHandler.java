/*
 * Callback receiving a permission name and whether it was granted.
 */
package com.lordara.base.app;

public interface PermissionHandler {

    void onPermissionResult(String permission, boolean grantResult);
}
