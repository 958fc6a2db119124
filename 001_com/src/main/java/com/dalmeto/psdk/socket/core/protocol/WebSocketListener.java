/*
 * Receiver of socket events. Open, close and binary messages must be handled, while errors are
 * logged by default and text messages are ignored unless overridden.
 */
package com.dalmeto.psdk.socket.core.protocol;

import com.dalmeto.psdk.socket.core.util.DuplexLog;

/**
 * WebSocketListener.
 */
public abstract class WebSocketListener {

    public void onError(Throwable t) {
        DuplexLog.printStackTrace(t);
    }

    public abstract void onOpen(WebSocketResponse webSocketResponse);

    public abstract void onClosed(int code, String reason);

    public void onMessage(String message) {

    }

    public abstract void onMessage(byte[] bytes);
}
