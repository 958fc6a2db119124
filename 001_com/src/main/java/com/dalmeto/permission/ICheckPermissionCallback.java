/*
 * Declares the callback that receives one PermissionResult from checkPermission.
 */
package com.dalmeto.permission;

import com.dalmeto.permission.model.PermissionResult;

public interface ICheckPermissionCallback {
    void callback(PermissionResult permissionResult);
}
