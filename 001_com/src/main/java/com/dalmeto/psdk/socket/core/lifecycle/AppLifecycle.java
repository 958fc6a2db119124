package com.dalmeto.psdk.socket.core.lifecycle;

/**
 * AppLifecycle.
 */
public interface AppLifecycle {

    /**
     * onAppForeground
     */
    void onAppForeground();

    /**
     * onAppBackground
     */
    void onAppBackground();
}
