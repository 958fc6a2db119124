/*
 * Reports requestCompliance outcomes: a status with compliance JSON, or a failure code, message
 * and optional JSON.
 */
package com.dalmeto.permission;

import com.alibaba.fastjson.JSONObject;

public interface ICompliancePermissionCallback {
    void onSuccess(int status, JSONObject jsonObject);
    void onFailed(int code, String message, JSONObject jsonObject);
}
