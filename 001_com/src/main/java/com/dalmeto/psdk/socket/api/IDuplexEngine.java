package com.dalmeto.psdk.socket.api;

import android.content.Context;

import com.dalmeto.psdk.socket.core.protocol.DuplexWebSocket;

/**
 * Every call except setWebSocket needs init() first; DuplexEngineImpl otherwise only logs and
 * returns.
 */
public interface IDuplexEngine {

    /**
     * 初始化
     *
     * @param context
     * @param settings
     */
    void init(Context context, Settings settings);


    /**
     * 订阅
     *
     * @param params
     */
    void subscribe(SubscribeParams params, SubscribeCallback subscribeCallback);

    /**
     * 取消订阅
     *
     * @param params
     */
    void unsubscribe(SubscribeParams params, SubscribeCallback subscribeCallback);

    /**
     * 发送消息
     *
     * @param messageParams
     */
    void sendMessage(MessageParams messageParams, Callback callback);

    /**
     * 关闭连接
     */
    void close();


    /**
     * 设置优先使用的WebSocket引擎
     * @param webSocketClass
     */
    void setWebSocket(Class<? extends DuplexWebSocket> webSocketClass);
}
