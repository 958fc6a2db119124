/*
 * Pairs each failure with a fixed negative code and a short message; callers read both through the
 * public final fields code and msg.
 */
package com.beltador.compat;

/**
 * Failure codes answered to the game.
 */
public enum RetCode {
    NORMAL_FAILED(-1, "failed"),
    NORMAL_CANCEL(-2, "cancel"),
    APP_NOT_INSTALLED(-3, "app not installed"),
    GOOGLE_PLAY_SERVICE_DISCONNECTED(-4, "google play service disconnected");

    public final int code;
    public final String msg;

    RetCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
