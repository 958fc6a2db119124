/*
 * Base for IWebSocket implementations; it keeps the settings and listener given at construction
 * for subclasses.
 */
package com.dalmeto.psdk.socket.core.protocol;

import com.dalmeto.psdk.socket.api.Settings;

/**
 * DuplexWebSocket.
 */
public abstract class DuplexWebSocket implements IWebSocket {

    protected Settings mSettings;

    protected WebSocketListener mWebSocketListener;

    protected DuplexWebSocket(Settings settings, WebSocketListener webSocketListener) {
        mSettings = settings;
        mWebSocketListener = webSocketListener;
    }
}
