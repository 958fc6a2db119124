package com.beltador.gamelib.permission;

/** Receives a permission check; ret -16 marks an unsupported permission. */
public interface ICheckPermissionCallback {
    void callback(CheckPermissionResult result);
}
