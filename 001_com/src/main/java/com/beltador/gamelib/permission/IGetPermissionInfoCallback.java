package com.beltador.gamelib.permission;

import com.beltador.gamelib.model.bean.PermissionInfo;

/** Receives the granted, may-ask and requested flags of one permission. */
public interface IGetPermissionInfoCallback {
    void result(PermissionInfo permissionInfo);
}
