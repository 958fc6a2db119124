/*
 * Result callback: JSON params on success, code and reason on error.
 */
package com.dalmeto.sdk.push.api.local;

import com.alibaba.fastjson.JSONObject;

public interface NotificationCallback {
    void onSuccess(JSONObject params);
    void onError(int code,String reason);
}
