/*
 * Receives a compliance result: state on success, code and message on failure.
 */
package com.dalmeto.sdk.permissionapi;

import com.alibaba.fastjson.JSONObject;

public interface ICompliancePermissionCallback {
    void onSuccess(int state, JSONObject params);
    void onFailed(int errorCode, String errorMsg, JSONObject params);
}
