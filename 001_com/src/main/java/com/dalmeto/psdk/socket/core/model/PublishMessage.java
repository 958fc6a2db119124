/*
 * Request message carrying a String payload, sent with the message command.
 */
package com.dalmeto.psdk.socket.core.model;

/**
 * PublishMessage.
 */
public class PublishMessage extends RequestMessage<String> {

    @Override
    public String getCommand() {
        return Command.MESSAGE;
    }
}
