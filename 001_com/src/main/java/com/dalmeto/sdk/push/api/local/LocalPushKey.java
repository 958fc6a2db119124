package com.dalmeto.sdk.push.api.local;

/**
 * Intent携带的通知数据Key,集成此接口来方便获取
 */
public interface LocalPushKey {
    /**
     * 用户携带的唯一id key
     */
    String KEY_NOTIFICATION_ID = "notificationID";
    /**
     * 用户携带的Extra字段 key
     */
    String KEY_NOTIFICATION_EXTRA = "notification_extra";
}
