package com.valneria.apm.report;

/** Receives messages meant for the game engine. */
public interface MessageCallback {
    void report(String msg);

    default void onLog(String msg) {
        report(msg);
    }
}
