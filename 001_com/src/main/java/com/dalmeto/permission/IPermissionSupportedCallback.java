/*
 * Receives whether a permission is usable for this app's target SDK and device OS.
 */
package com.dalmeto.permission;

public interface IPermissionSupportedCallback {
    void isSupported(boolean supported);
}
