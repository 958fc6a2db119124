/*
 * Local notification service: register from a params string, cancel one by id, or cancel all.
 */
package com.dalmeto.sdk.push.api.local;

import com.dalmeto.sdk.core.service.XService;

/**
 * 本地推送通知
 */
public interface ILocalNotification extends XService {
    /**
     * 注册本地推送通知
     */
    void register(String params,NotificationCallback callback);

    void cancel(String id);

    /**
     * 取消所有注册的通知
     */
    void cancelAll();
}
