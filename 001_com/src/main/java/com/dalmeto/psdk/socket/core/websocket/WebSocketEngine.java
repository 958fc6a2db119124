/*
 * Runs a WebSocket client whose connect, subscribe, publish, heartbeat, reconnect and close
 * requests are all queued onto one worker thread, where WebSocketHandler performs the blocking
 * socket work in order. Caller callbacks are held weakly: one-shot request callbacks are keyed by
 * a generated request id, and subscription listeners are keyed by channel plus module. Incoming
 * frames arrive through DuplexWebSocketListener and are split into a JSON header and a payload.
 * They are then dispatched on the main thread to the matching request callback or subscription
 * listeners. Subscribed tokens are remembered so a reconnect can resubscribe them in one message,
 * and publishes made while the socket is closed are buffered and re-sent after a successful
 * subscribe response, or directly after a reconnect when no tokens exist.
 */
package com.dalmeto.psdk.socket.core.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalmeto.psdk.socket.api.Callback;
import com.dalmeto.psdk.socket.api.MessageParams;
import com.dalmeto.psdk.socket.api.Settings;
import com.dalmeto.psdk.socket.api.SubscribeCallback;
import com.dalmeto.psdk.socket.api.SubscribeParams;
import com.dalmeto.psdk.socket.core.factory.WebSocketFactory;
import com.dalmeto.psdk.socket.core.model.HeartbeatMessage;
import com.dalmeto.psdk.socket.core.model.Option;
import com.dalmeto.psdk.socket.core.model.PublishMessage;
import com.dalmeto.psdk.socket.core.model.RequestMessage;
import com.dalmeto.psdk.socket.core.model.Response;
import com.dalmeto.psdk.socket.core.model.SubscribeMessage;
import com.dalmeto.psdk.socket.core.protocol.IWebSocket;
import com.dalmeto.psdk.socket.core.protocol.IWebSocketEngine;
import com.dalmeto.psdk.socket.core.protocol.WebSocketListener;
import com.dalmeto.psdk.socket.core.protocol.WebSocketResponse;
import com.dalmeto.psdk.socket.core.util.DuplexLog;
import com.dalmeto.psdk.socket.core.util.NetworkUtils;
import com.dalmeto.psdk.socket.core.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebSocketEngine implements IWebSocketEngine {

    /**
     * Error text for a synthetic failure response when subscribeInternal cannot reopen the socket.
     */
    private static final String SOCKET_NOT_CONNECT = "WebSocket not connect";

    /**
     * Error text for the fast-fail network checks in subscribe and sendMessage.
     */
    private static final String NETWORK_NOT_AVAILABLE = "Network not available";

    /**
     * 连接
     */
    private static final int WHAT_CONNECT = 10087;
    /**
     * 订阅
     */
    private static final int WHAT_SUBSCRIBE = 10088;
    /**
     * 发送数据
     */
    private static final int WHAT_SEND = 10089;
    /**
     * 重连
     */
    private static final int WHAT_RECONNECT = 10090;
    /**
     * 关闭连接
     */
    private static final int WHAT_CLOSE = 10091;
    /**
     * 心跳
     */
    private static final int WHAT_HEARTBEAT = 10086;
    /**
     * 检查连接是否存在
     */
    private static final int WHAT_CHECK_CONNECT = 10093;

    /**
     * Built by the factory in initWebSocket; after construction it is touched only from the worker
     * thread's internal methods.
     */
    private IWebSocket mWebSocket;

    private Context mContext;

    private Settings mSettings;
    /**
     * 工作线程
     */
    private Handler mWebSocketHandler;

    /**
     * Success, error and message callbacks are delivered through this main-thread handler.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 订阅监听
     */
    private Map<String, List<WeakReference<SubscribeCallback>>> mSubscribeCallbackMapping = Collections.synchronizedMap(new HashMap<String, List<WeakReference<SubscribeCallback>>>());
    /**
     * 订阅TOKEN
     */
    private Set<String> mTokenSet = Collections.synchronizedSet(new HashSet<String>());
    /**
     * 请求监听
     */
    private Map<String, WeakReference<Callback>> mCallbackMapping = Collections.synchronizedMap(new HashMap<String, WeakReference<Callback>>());
    /**
     * 消息池
     */
    private List<RequestMessage> mPendingRequestMessagePool = Collections.synchronizedList(new ArrayList<RequestMessage>());

    /**
     * When 500 messages are already held, adding the 501st first drops the one at index 0.
     */
    private static final int MAX_PENDING_POOL_SIZE = 500;


    public WebSocketEngine(Context context, Settings settings) {
        init(context, settings);
    }

    /**
     * The handler thread is created before the socket because the socket listener's onOpen calls
     * sendHeartbeat, which needs mWebSocketHandler; a repeated init reuses the existing thread but
     * builds a new socket.
     */
    @Override
    public void init(Context context, Settings settings) {
        this.mContext = context;
        this.mSettings = settings;
        initHandleThread();
        initWebSocket();
    }

    @Override
    public void connect() {
        // Returns immediately; connectInternal blocks the worker until the handshake ends.
        mWebSocketHandler.sendEmptyMessage(WHAT_CONNECT);
    }

    @Override
    public void reconnect() {
        mWebSocketHandler.sendEmptyMessage(WHAT_RECONNECT);
    }

    @Override
    public void checkConnect() {
        mWebSocketHandler.sendEmptyMessage(WHAT_CHECK_CONNECT);
    }

    @Override
    public void sendHeartbeat() {
        // Scheduled with the configured interval; the guard keeps onOpen and the handler's own
        // rescheduling from stacking two heartbeat loops.
        if (!mWebSocketHandler.hasMessages(WHAT_HEARTBEAT)) {
            mWebSocketHandler.sendEmptyMessageDelayed(WHAT_HEARTBEAT, mSettings.getHeartBeatInterval());
        }
    }

    @Override
    public void subscribe(SubscribeParams params, SubscribeCallback callback) {
        if (params == null) {
            callback.onError(String.valueOf(-1), "SubscribeParams is empty");
            return;
        }

        String token = params.getToken();
        String channel = params.getChannel();
        String module = params.getModule();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(channel)) {
            DuplexLog.e("token or channel is empty, please check it");
            callback.onError(String.valueOf(-1), "token or channel is empty");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            callback.onError(String.valueOf(-1), NETWORK_NOT_AVAILABLE);
            return;
        }

        // 用于重连时重新订阅
        mTokenSet.add(token);
        // The same callback is registered twice: as a long-lived listener for message frames and,
        // under a fresh request id, as the one-shot receiver of this subscribe's response.
        addSubscribeCallback(channel, module, callback);

        String requestId = Utils.generateRequestId();
        addCallback(requestId, callback);

        // Only this token is sent here; subscribeInternal may replace the payload with every
        // recorded token if it has to reconnect first.
        List<String> payload = new ArrayList<>();
        payload.add(token);

        SubscribeMessage subscribeMessage = new SubscribeMessage();
        subscribeMessage.setPayload(payload).setRequestId(requestId);

        // Posted as WHAT_SUBSCRIBE, not WHAT_SEND, so it never enters the pending pool and instead
        // reconnects on its own when the socket is closed.
        Message msg = Message.obtain();
        msg.what = WHAT_SUBSCRIBE;
        msg.obj = subscribeMessage;
        mWebSocketHandler.sendMessage(msg);
    }

    @Override
    public void unsubscribe(SubscribeParams params, SubscribeCallback callback) {
        if (params == null) {
            callback.onError(String.valueOf(-1), "SubscribeParams is empty");
            return;
        }

        String token = params.getToken();
        String channel = params.getChannel();
        String module = params.getModule();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(channel)) {
            callback.onError(String.valueOf(-1), "token or channel is empty");
            return;
        }

        mTokenSet.remove(token);
        removeSubscribeCallback(channel, module, callback);
    }

    @Override
    public void sendMessage(MessageParams params, Callback callback) {
        if (params == null) {
            callback.onError(String.valueOf(-1), "MessageParams is empty");
            return;
        }

        String channel = params.getChannel();
        String message = params.getMessage();
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(message)) {
            callback.onError(String.valueOf(-1), "channel or message is empty");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            callback.onError(String.valueOf(-1), NETWORK_NOT_AVAILABLE);
            return;
        }

        String requestId = Utils.generateRequestId();
        addCallback(requestId, callback);

        PublishMessage publishMessage = new PublishMessage();
        publishMessage.setChannel(channel).setPayload(message).setRequestId(requestId).setModule(params.getModule());

        Map<String, String> headers = params.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            publishMessage.addHeaders(headers);
        }

        // If the socket is closed when this is handled, sendInternal buffers it and triggers a
        // reconnect.
        sendToSocketThread(publishMessage);
    }

    @Override
    public void close() {
        // Queued, so work posted earlier still runs before closeInternal clears the remaining
        // queue.
        mWebSocketHandler.sendEmptyMessage(WHAT_CLOSE);
    }

    /**
     * 初始化 Handler 线程
     */
    private void initHandleThread() {
        // Guards against creating a second worker thread when init is called again.
        if (mWebSocketHandler == null) {
            HandlerThread handlerThread = new HandlerThread("WebSocketWorker");
            handlerThread.start();
            mWebSocketHandler = new WebSocketHandler(handlerThread.getLooper());
        }
    }

    /**
     * 初始化 WebSocket
     */
    private void initWebSocket() {
        // The listener is an inner class, so socket events reach this engine's dispatch code.
        mWebSocket = WebSocketFactory.getWebSocket(mSettings, new DuplexWebSocketListener());
        DuplexLog.d("init webSocket:" + mWebSocket);
    }

    private void sendToSocketThread(RequestMessage msg) {
        Message message = Message.obtain();
        message.what = WHAT_SEND;
        message.obj = msg;
        mWebSocketHandler.sendMessage(message);
    }

    /**
     * Returns false for an empty set so resubscribeInternal can flush pending messages itself; the
     * message carries no request id, so no Callback is registered for it.
     */
    private boolean bulkSubscribe(Set<String> pointHashSet) {
        if (Utils.isEmpty(pointHashSet)) {
            return false;
        }

        List<String> payload = new ArrayList<>();
        payload.addAll(pointHashSet);

        SubscribeMessage subscribeMessage = new SubscribeMessage();
        subscribeMessage.setPayload(payload);

        subscribeInternal(subscribeMessage);
        return true;
    }

    /**
     * Listeners are compared by identity, so subscribing twice with the same callback on channel
     * "news" and an empty module leaves one entry under "news".
     */
    private void addSubscribeCallback(String channel, String module, SubscribeCallback callback) {
        WeakReference<SubscribeCallback> sendCallbackWeakReference = new WeakReference<>(callback);
        String channelModuleKey = generateCacheKey(channel, module);
        if (mSubscribeCallbackMapping.containsKey(channelModuleKey)) {
            if (!isExistSubscribeCallback(mSubscribeCallbackMapping.get(channelModuleKey), callback)) {
                mSubscribeCallbackMapping.get(channelModuleKey).add(sendCallbackWeakReference);
            }
        } else {
            List<WeakReference<SubscribeCallback>> list = new ArrayList<>();
            list.add(sendCallbackWeakReference);
            mSubscribeCallbackMapping.put(channelModuleKey, list);
        }
    }

    /**
     * A cleared reference yields null and therefore never matches a non-null callback.
     */
    private boolean isExistSubscribeCallback(List<WeakReference<SubscribeCallback>> list, SubscribeCallback callback) {
        if (!Utils.isEmpty(list)) {
            for (WeakReference<SubscribeCallback> sendCallbackWeakReference : list) {
                if (sendCallbackWeakReference.get() == callback) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes every reference to this callback under the key; the list stays in the map even when
     * emptied.
     */
    private void removeSubscribeCallback(String channel, String module, SubscribeCallback callback) {
        String channelModuleKey = generateCacheKey(channel, module);
        if (mSubscribeCallbackMapping.containsKey(channelModuleKey)) {
            List<WeakReference<SubscribeCallback>> list = mSubscribeCallbackMapping.get(channelModuleKey);
            if (!Utils.isEmpty(list)) {
                Iterator<WeakReference<SubscribeCallback>> iterator = list.iterator();
                while (iterator.hasNext()) {
                    WeakReference<SubscribeCallback> next = iterator.next();
                    if (next.get() == callback) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * A null callback is not recorded, so a later response with that id is ignored.
     */
    private void addCallback(String requestId, Callback callback) {
        if (callback != null) {
            mCallbackMapping.put(requestId, new WeakReference<>(callback));
        }
    }

    /**
     * Returns null when the id is empty, unknown, already handled, or its callback has been
     * garbage collected.
     */
    private Callback removeCallback(String requestId) {
        if (!TextUtils.isEmpty(requestId)) {
            WeakReference<Callback> callbackWeakReference = mCallbackMapping.remove(requestId);
            if (callbackWeakReference != null) {
                return callbackWeakReference.get();
            }
        }
        return null;
    }

    /**
     * 消息派发
     */
    private void onMessageHandler(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        String[] split = response.split("\r\n");
        String requestMessage = split[0];
        String payload = null;
        if (split.length > 1) {
            payload = split[1];
        }
        try {
            Response responseData = JSON.parseObject(requestMessage, Response.class);
            // Unknown commands are ignored; a missing command makes the string switch throw
            // NullPointerException, which the catch below logs like any parse error.
            switch (responseData.getCommand()) {
                case "subscribe":
                    if (responseData.getCode() == 0) {
                        // A confirmed subscription means the socket works again, so buffered
                        // publishes are re-queued before the callback is notified.
                        sendPendingMessage();
                    }
                    handleResponseCallback(responseData);
                    break;
                case "message":
                    // Message frames go to subscription listeners and also complete a request
                    // callback when the header carries a request id.
                    callbackOnMessageReceived(getResponseChannel(responseData), getResponseModule(responseData), requestMessage, payload);
                    handleResponseCallback(responseData);
                    break;
            }

        } catch (Exception e) {
            DuplexLog.printStackTrace(e);
        }
    }

    /**
     * The list lock is held while iterating, as a synchronized list requires; each message is
     * re-queued as WHAT_SEND, and if the socket is still closed sendInternal buffers it again.
     */
    private void sendPendingMessage() {
        if (mPendingRequestMessagePool.isEmpty()) {
            return;
        }
        synchronized (mPendingRequestMessagePool) {
            Iterator<RequestMessage> iterator = mPendingRequestMessagePool.iterator();
            while (iterator.hasNext()) {
                RequestMessage requestMessage = iterator.next();
                sendToSocketThread(requestMessage);
                iterator.remove();
            }
        }
    }

    /**
     * Code 0 calls onSuccess with the response re-serialized to JSON; any other code calls onError
     * with the code as a string and the info text; both run on the main thread.
     */
    private void handleResponseCallback(Response responseData) {
        String requestId = responseData.getRequestId();
        if (TextUtils.isEmpty(requestId)) {
            return;
        }
        Callback callback = removeCallback(requestId);
        if (callback == null) {
            return;
        }
        if (responseData.getCode() == 0) {
            mMainHandler.post(() -> {
                callback.onSuccess(JSON.toJSONString(responseData));
            });
        } else {
            mMainHandler.post(() -> {
                callback.onError(String.valueOf(responseData.getCode()), responseData.getInfo());
            });
        }
    }

    private String getResponseChannel(Response response) {
        Option option = response.getOption();
        // An empty channel makes callbackOnMessageReceived return without dispatching.
        return option != null ? option.getChannel() : "";
    }

    private String getResponseModule(Response response) {
        Option option = response.getOption();
        return option != null ? option.getModule() : "";
    }

    /**
     * The key is built like the subscribe key, so a frame reaches listeners only if both channel
     * and module match what was subscribed.
     */
    private void callbackOnMessageReceived(final String channel, final String module, final String requestMessage, final String response) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        String channelModuleKey = generateCacheKey(channel, module);
        if (!mSubscribeCallbackMapping.containsKey(channelModuleKey)) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The list is looked up when the runnable runs, so listeners removed after posting
                // are not called.
                List<WeakReference<SubscribeCallback>> subscribeCallbacks = mSubscribeCallbackMapping.get(channelModuleKey);
                for (WeakReference<SubscribeCallback> callbackWeakReference : subscribeCallbacks) {
                    SubscribeCallback callback = callbackWeakReference.get();
                    if (callback == null) {
                        continue;
                    }
                    callback.onMessageReceived(requestMessage, response);
                }
            }
        });
    }

    /**
     * 连接
     */
    private void connectInternal() {
        try {
            // Blocks the worker thread, delaying later queued requests until the handshake
            // finishes; an interrupt is only logged.
            mWebSocket.connectBlocking();
        } catch (InterruptedException e) {
            DuplexLog.printStackTrace(e);
        }
    }

    private void resubscribeInternal() {
        try {
            // After a successful blocking reconnect every token is resubscribed; with no tokens no
            // subscribe response will come to trigger the flush, so pending messages are sent
            // directly.
            if (mWebSocket.reconnectBlocking() && !bulkSubscribe(mTokenSet)) {
                sendPendingMessage();
            }
        } catch (InterruptedException e) {
            DuplexLog.printStackTrace(e);
        }
    }

    private void reconnectInternal() {
        // Non-blocking reconnect that neither resubscribes nor flushes pending messages.
        mWebSocket.reconnect();
    }

    /**
     * 订阅
     */
    private void subscribeInternal(SubscribeMessage subscribeMessage) {
        if (mWebSocket.isOpen()) {
            mWebSocket.send(subscribeMessage.getRequestMessage().getBytes(Utils.DEFAULT_CHARSET));
        } else {
            try {
                boolean reconnect = mWebSocket.reconnectBlocking();
                if (reconnect) {
                    // The new connection carries no subscriptions, so the payload is replaced with
                    // every recorded token, including the one just added.
                    subscribeMessage.setPayload(new ArrayList<>(mTokenSet));
                    mWebSocket.send(subscribeMessage.getRequestMessage().getBytes(Utils.DEFAULT_CHARSET));
                } else {
                    // 出错回调
                    handleResponseCallback(Utils.buildErrorResponse(subscribeMessage.getRequestId(), -1, SOCKET_NOT_CONNECT));
                }
            } catch (InterruptedException e) {
                DuplexLog.printStackTrace(e);
            }
        }
    }

    /**
     * 消息发送
     */
    private void sendInternal(RequestMessage message) {
        // When the network is down the message is discarded and no callback hears about it.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            DuplexLog.e("Network not available, please check it");
            return;
        }
        if (mWebSocket.isOpen()) {
            mWebSocket.send(message.getRequestMessage().getBytes(Utils.DEFAULT_CHARSET));
        } else {
            // 当消息发送时，若发现WebSocket不可用则尝试发送订阅连接，并缓存当前的消息 待连接成功后再发送
            addPendingRequestMessagePool(message);
            // Pending messages are flushed after this either by the subscribe response or directly
            // when there are no tokens.
            resubscribeInternal();
        }
    }

    private void addPendingRequestMessagePool(RequestMessage message) {
        if (mPendingRequestMessagePool.size() >= MAX_PENDING_POOL_SIZE) {
            DuplexLog.e("addPendingRequestMessagePool: exceeded cache limit");
            // Drops the oldest message so the pool never exceeds MAX_PENDING_POOL_SIZE.
            mPendingRequestMessagePool.remove(0);
        }
        mPendingRequestMessagePool.add(message);
    }

    /**
     * 关闭
     */
    private void closeInternal() {
        mWebSocket.close();
        // Clearing the queue also removes the scheduled heartbeat, ending the heartbeat loop; the
        // pending pool and callback maps are kept.
        removeCallbacksAndMessages();
    }

    /**
     * 发送心跳
     */
    private void sendHeartbeatInternal() {
        // An open socket gets a heartbeat with its own request id; a closed one is reconnected and
        // resubscribed, so each interval also acts as a connection check.
        if (mWebSocket.isOpen()) {
            HeartbeatMessage heartbeatMessage = new HeartbeatMessage();
            heartbeatMessage.setRequestId(Utils.generateRequestId());
            sendInternal(heartbeatMessage);
        } else {
            resubscribeInternal();
        }
    }

    private void checkConnectInternal() {
        // Does nothing when the socket is open.
        if (!mWebSocket.isOpen()) {
            resubscribeInternal();
        }
    }

    private void removeCallbacksAndMessages() {
        mWebSocketHandler.removeCallbacksAndMessages(null);
    }

    private String generateCacheKey(String channel, String module) {
        // Channel "chat" with module "room1" gives "chatroom1"; an empty or null module gives just
        // "chat".
        return TextUtils.isEmpty(module) ? channel : channel + module;
    }

    private class WebSocketHandler extends Handler {

        public WebSocketHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CONNECT:
                    connectInternal();
                    break;
                case WHAT_SUBSCRIBE:
                    if (msg.obj instanceof SubscribeMessage) {
                        subscribeInternal((SubscribeMessage) msg.obj);
                    }
                    break;
                case WHAT_SEND:
                    if (msg.obj instanceof RequestMessage) {
                        sendInternal((RequestMessage) msg.obj);
                    }
                    break;
                case WHAT_CLOSE:
                    closeInternal();
                    break;
                case WHAT_HEARTBEAT:
                    sendHeartbeatInternal();
                    // The message being handled is no longer queued, so hasMessages is false and
                    // the next heartbeat is scheduled, keeping the loop alive until closeInternal
                    // clears the queue.
                    sendHeartbeat();
                    break;
                case WHAT_CHECK_CONNECT:
                    checkConnectInternal();
                    break;
                case WHAT_RECONNECT:
                    reconnectInternal();
                    break;
            }
        }
    }

    /**
     * Handles socket events on whatever thread the socket delivers them: text and binary frames
     * are decoded with the same charset and both go through onMessageHandler.
     */
    private class DuplexWebSocketListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocketResponse response) {
            DuplexLog.i("onOpen : " + response);
            // Starts the heartbeat loop as soon as a connection opens.
            sendHeartbeat();
        }

        @Override
        public void onMessage(String result) {
            super.onMessage(result);
            DuplexLog.i("onResponse: " + result);
            onMessageHandler(result);
        }

        @Override
        public void onMessage(byte[] data) {
            String msg = new String(data, Utils.DEFAULT_CHARSET);
            DuplexLog.i("onResponse: " + msg);
            onMessageHandler(msg);
        }

        @Override
        public void onClosed(int errorCode, String reason) {
            // A close is only logged; reconnection is left to the heartbeat, checkConnect, and
            // send paths.
            DuplexLog.e("onClose: code = " + errorCode + " reason =  " + reason);
        }
    }

}
