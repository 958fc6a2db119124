package com.mediatek.magt;

/** Told when the service extension connects or goes away. */
public interface IConnectionState {
    void OnConnected();

    void OnDisconnected();
}
