package com.beltador.gamelib.permission;

/** Told whether both the app's target SDK and the device's OS support a permission. */
public interface IPermissionSupportedCallback {
    void isSupported(boolean supported);
}
