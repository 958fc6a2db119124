/*
 * Extends Callback with delivery of each received message and its id.
 */
package com.dalmeto.psdk.socket.api;

public interface SubscribeCallback extends Callback{
        void onMessageReceived(String messageId,String message);
}
