/*
 * Request message with no payload, sent with the heartbeat command.
 */
package com.dalmeto.psdk.socket.core.model;

/**
 * HeartbeatMessage.
 */
public class HeartbeatMessage extends RequestMessage<Void> {

    @Override
    public String getCommand() {
        return Command.HEARTBEAT;
    }
}
