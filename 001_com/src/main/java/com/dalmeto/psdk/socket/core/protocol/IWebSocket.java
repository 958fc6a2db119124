/*
 * Socket operations: plain and blocking connect and reconnect, text or byte sends, close, and an
 * open check.
 */
package com.dalmeto.psdk.socket.core.protocol;

public interface IWebSocket {

    void connect();

    boolean connectBlocking() throws InterruptedException;

    void reconnect();

    boolean reconnectBlocking() throws InterruptedException;

    void send(String response);

    void send(byte[] responseBytes);

    void close();

    boolean isOpen();
}
