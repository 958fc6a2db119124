/*
 * Delivers the PermissionInfo that getPermissionInfo derives from a permission check result.
 */
package com.dalmeto.permission;

import com.dalmeto.permission.model.PermissionInfo;

public interface IGetPermissionInfoCallback {
    void result(PermissionInfo permissionInfo);
}
