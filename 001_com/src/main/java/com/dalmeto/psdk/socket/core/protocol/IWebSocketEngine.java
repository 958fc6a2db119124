/*
 * Contract for an engine layered over the socket. It is set up with a context and settings through
 * init, and offers connection control, message publishing, subscribing and unsubscribing with
 * callbacks, heartbeats and closing.
 */
package com.dalmeto.psdk.socket.core.protocol;

import android.content.Context;

import com.dalmeto.psdk.socket.api.Callback;
import com.dalmeto.psdk.socket.api.MessageParams;
import com.dalmeto.psdk.socket.api.Settings;
import com.dalmeto.psdk.socket.api.SubscribeCallback;
import com.dalmeto.psdk.socket.api.SubscribeParams;

/**
 * WebSocket engine interface.
 */
public interface IWebSocketEngine {

    void init(Context context, Settings settings);

    void connect();

    void reconnect();

    void checkConnect();

    void sendMessage(MessageParams messageParams, Callback publishCallback);

    void subscribe(SubscribeParams subscribeParams, SubscribeCallback subscribeCallback);

    void unsubscribe(SubscribeParams subscribeParams, SubscribeCallback unsubscribeCallback);

    void sendHeartbeat();

    void close();
}
