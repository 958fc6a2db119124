package com.beltador.gamelib.permission;

/** Grant outcome: 0 granted, -1 denied, -2 empty result, -16 unsupported. */
public interface IPermissionGrantCallback {
    void result(int code);
}
