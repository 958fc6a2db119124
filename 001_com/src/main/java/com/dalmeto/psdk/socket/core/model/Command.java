/*
 * String command names placed in the command field of request messages.
 */
package com.dalmeto.psdk.socket.core.model;

/**
 * websocket command.
 */
public interface Command {

    String MESSAGE = "message";
    String HEARTBEAT = "heartbeat";
    String CLOSE = "close";
    String SUBSCRIBE = "subscribe";
}
