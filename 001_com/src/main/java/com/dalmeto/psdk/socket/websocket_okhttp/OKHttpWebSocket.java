/*
 * Adapts OkHttp's WebSocket client to the DuplexWebSocket contract. The constructor builds one
 * Request from the settings' URL and headers, and one OkHttpClient whose ping interval and
 * timeouts come from the settings. connect hands both to OkHttp, which reports back through the
 * inner listener. That listener forwards events to the wrapped listener, keeps the open flag and
 * releases a one-shot latch that connectBlocking waits on. Reconnecting closes the old socket and
 * replaces the latch first.
 */
package com.dalmeto.psdk.socket.websocket_okhttp;

import com.dalmeto.psdk.socket.api.Settings;
import com.dalmeto.psdk.socket.core.protocol.DuplexWebSocket;
import com.dalmeto.psdk.socket.core.protocol.WebSocketResponse;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class OKHttpWebSocket extends DuplexWebSocket {

    private static final int NORMAL_CODE = 1000;

    private AtomicBoolean mIsOpen = new AtomicBoolean(false);

    private OkHttpClient mOkHttpClient;

    private Request mRequest;

    private WebSocket mWebSocket;

    /**
     * Count of one, released by open or by close or failure of the current socket; reset swaps in
     * a fresh latch so each blocking connect waits for its own outcome.
     */
    private CountDownLatch connectLatch = new CountDownLatch(1);

    private WebSocketListener mOKHttpWebSocketListener = new WebSocketListener() {

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            // Checked first so that a late close from a socket replaced by reconnect neither
            // clears the open flag nor releases the newer latch.
            final boolean current = isCurrent(webSocket);
            if (current) {
                mIsOpen.set(false);
            }
            mWebSocketListener.onClosed(code, reason);
            if (current) {
                connectLatch.countDown();
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            // Answers the peer's close frame with a normal closure so the closing handshake can
            // complete.
            webSocket.close(NORMAL_CODE, "");
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            final boolean current = isCurrent(webSocket);
            if (current) {
                // Here mWebSocket is the failed socket itself, so close acts on it.
                close();
            }
            mWebSocketListener.onError(t);
            if (current) {
                mIsOpen.set(false);
                connectLatch.countDown();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            mWebSocketListener.onMessage(text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            // Binary frames are decoded as UTF-8, so the wrapped listener receives text for both
            // frame kinds.
            mWebSocketListener.onMessage(bytes.utf8());
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            final WebSocketResponse webSocketResponse = new WebSocketResponse();
            webSocketResponse.setCode(response.code());
            webSocketResponse.setMessage(response.message());
            // OkHttp Headers iterate as Kotlin Pair objects holding name then value.
            final Iterator<Pair<String, String>> iterator = response.headers().iterator();
            while (iterator.hasNext()) {
                final Pair<String, String> next = iterator.next();
                webSocketResponse.addHeader(next.getFirst(), next.getSecond());
            }
            mWebSocketListener.onOpen(webSocketResponse);
            // Unlike close and failure, open does not check isCurrent before setting the flag and
            // releasing the latch.
            mIsOpen.set(true);
            connectLatch.countDown();
        }
    };

    public OKHttpWebSocket(Settings settings, com.dalmeto.psdk.socket.core.protocol.WebSocketListener listener) {
        super(settings, listener);
        final Request.Builder builder = new Request.Builder()
                .url(settings.getConnectUrl());
        final Map<String, String> headers = settings.getHeaders();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        // Built once here and reused by every connect and reconnect.
        mRequest = builder.build();
        mOkHttpClient = getOkHttpClient();
    }

    @Override
    public synchronized void connect() {
        // newWebSocket returns at once and the handshake runs asynchronously; synchronized pairs
        // with isCurrent so callbacks compare against the assigned reference.
        mWebSocket = mOkHttpClient.newWebSocket(mRequest, mOKHttpWebSocketListener);
    }

    @Override
    public boolean connectBlocking() throws InterruptedException {
        connect();
        // Waits with no timeout of its own, relying on OkHttp's connect timeout to end in onOpen
        // or onFailure; the flag then gives true or false.
        connectLatch.await();
        return isOpen();
    }

    @Override
    public void reconnect() {
        reset();
        connect();
    }

    @Override
    public boolean reconnectBlocking() throws InterruptedException {
        reset();
        return connectBlocking();
    }

    @Override
    public void send(String payload) {
        mWebSocket.send(payload);
    }

    @Override
    public void send(byte[] data) {
        mWebSocket.send(ByteString.of(data));
    }

    @Override
    public void close() {
        // Sends the normal closure code with an empty reason; isOpen stays true until onClosed or
        // onFailure arrives.
        mWebSocket.close(NORMAL_CODE, "");

    }

    @Override
    public boolean isOpen() {
        return mIsOpen.get();
    }

    private synchronized boolean isCurrent(WebSocket webSocket) {
        return webSocket == mWebSocket;
    }

    private void reset() {
        if (mWebSocket != null) {
            mWebSocket.close(NORMAL_CODE, "");
        }
        // The previous latch may already be at zero, so without a new one connectBlocking would
        // return at once.
        connectLatch = new CountDownLatch(1);
    }

    private OkHttpClient getOkHttpClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Every settings value is read as milliseconds, and the connect timeout also serves as
        // read and write timeout.
        builder.pingInterval(mSettings.getHeartBeatInterval(), TimeUnit.MILLISECONDS)
                .readTimeout(mSettings.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .connectTimeout(mSettings.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(mSettings.getConnectTimeout(), TimeUnit.MILLISECONDS)
        ;
        return builder.build();
    }
}
