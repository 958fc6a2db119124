/*
 * Request message whose payload is a list of strings, sent with the subscribe command.
 */
package com.dalmeto.psdk.socket.core.model;

import java.util.List;

/**
 * SubscribeMessage.
 */
public class SubscribeMessage extends RequestMessage<List<String>> {

    @Override
    public String getCommand() {
        return Command.SUBSCRIBE;
    }
}
