/*
 * Implements the engine by guarding one WebSocketEngine behind an init-once flag. init checks the
 * context and URL, creates and connects the engine, then registers app-foreground and
 * network-available listeners that both call checkConnect. Until init has succeeded, subscribe,
 * unsubscribe, sendMessage and close only log; after that they forward to the engine. setWebSocket
 * needs no init because it only sets the factory's global class.
 */
package com.dalmeto.psdk.socket.core.impl;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.text.TextUtils;

import com.dalmeto.psdk.socket.api.Callback;
import com.dalmeto.psdk.socket.api.IDuplexEngine;
import com.dalmeto.psdk.socket.api.MessageParams;
import com.dalmeto.psdk.socket.api.Settings;
import com.dalmeto.psdk.socket.api.SubscribeCallback;
import com.dalmeto.psdk.socket.api.SubscribeParams;
import com.dalmeto.psdk.socket.core.factory.WebSocketFactory;
import com.dalmeto.psdk.socket.core.lifecycle.ActivityLifecycleCallbacks;
import com.dalmeto.psdk.socket.core.lifecycle.AppLifecycle;
import com.dalmeto.psdk.socket.core.protocol.DuplexWebSocket;
import com.dalmeto.psdk.socket.core.util.DuplexLog;
import com.dalmeto.psdk.socket.core.util.NetworkUtils;
import com.dalmeto.psdk.socket.core.websocket.WebSocketEngine;

import java.util.concurrent.atomic.AtomicBoolean;

public class DuplexEngineImpl implements IDuplexEngine {

    private WebSocketEngine mWebSocketEngine;
    /**
     * Set by the first init call and cleared only if initInternal throws. close() leaves it set,
     * so init cannot run again afterwards.
     */
    private AtomicBoolean mIsInitialized = new AtomicBoolean(false);


    @Override
    public void init(Context context, Settings settings) {
        // compareAndSet lets exactly one caller run initInternal. Every later call only logs,
        // unless that run threw, which clears the flag again.
        if (mIsInitialized.compareAndSet(false, true)) {
            try {
                initInternal(context, settings);
            } catch (RuntimeException e) {
                mIsInitialized.set(false);
                throw e;
            }
        } else {
            DuplexLog.e("Do not repeat initialization");
        }
    }

    @Override
    public void subscribe(SubscribeParams params, SubscribeCallback subscribeCallback) {
        // Before init, the call returns after logging, and the callback is never invoked.
        if (!checkInitialized()) {
            return;
        }

        mWebSocketEngine.subscribe(params, subscribeCallback);
    }

    @Override
    public void unsubscribe(SubscribeParams params, SubscribeCallback subscribeCallback) {
        if (!checkInitialized()) {
            return;
        }

        mWebSocketEngine.unsubscribe(params, subscribeCallback);
    }

    @Override
    public void sendMessage(MessageParams messageParams, Callback callback) {
        if (!checkInitialized()) {
            return;
        }

        mWebSocketEngine.sendMessage(messageParams, callback);
    }

    @Override
    public void close() {
        if (!checkInitialized()) {
            return;
        }

        // The flag stays true, so later calls keep reaching this same engine.
        mWebSocketEngine.close();
    }

    @Override
    public void setWebSocket(Class<? extends DuplexWebSocket> webSocketClass) {
        // The choice is global across all engines, because the factory keeps the class in a static
        // field.
        WebSocketFactory.setWebSocketClass(webSocketClass);
    }

    private boolean checkInitialized() {
        boolean result = mIsInitialized.get();
        if (!result) {
            DuplexLog.e("You must call init() first");
        }
        return result;
    }

    private void initInternal(Context context, Settings settings) {
        // Both checks throw before any state is created, and init then clears the flag so a
        // corrected retry can succeed.
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }

        if (TextUtils.isEmpty(settings.getConnectUrl())) {
            throw new IllegalArgumentException("ConnectUrl cannot be empty");
        }

        // Set before the engine is built, so its logging already follows the setting.
        DuplexLog.setEnableLog(settings.isEnableLog());

        mWebSocketEngine = new WebSocketEngine(context, settings);
        // The engine is created before the listeners below, because they call checkConnect on it.
        mWebSocketEngine.connect();
        ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks(new AppLifecycle() {
            @Override
            public void onAppForeground() {
                // Returning to the foreground re-checks the connection; going to the background
                // does nothing.
                mWebSocketEngine.checkConnect();
            }

            @Override
            public void onAppBackground() {
            }
        });
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        NetworkUtils.registerNetworkListener(context, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                // A newly available network triggers the same reconnect check; losing a network
                // triggers nothing here.
                mWebSocketEngine.checkConnect();
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
            }
        });
    }
}
