/*
 * Adapts the SDK-facing IPermissionService to PermissionProcessor: each request is forwarded with
 * a wrapper callback that passes codes, messages and JSON to the caller's callback unchanged.
 */
package com.dalmeto.permission.service;

import com.alibaba.fastjson.JSONObject;
import com.dalmeto.permission.PermissionProcessor;
import com.dalmeto.sdk.permissionapi.ICompliancePermissionCallback;
import com.dalmeto.sdk.permissionapi.IPermissionService;

public class PermissionServiceImpl implements IPermissionService {

    @Override
    public void requestCompliance(String permissions, final ICompliancePermissionCallback callback) {
        // Two callback interfaces share one simple name, so the processor's is written fully
        // qualified, and the wrapper relays each result unmodified.
        PermissionProcessor.requestCompliance(permissions, new com.dalmeto.permission.ICompliancePermissionCallback() {
            @Override
            public void onSuccess(int success_code, JSONObject json) {
                callback.onSuccess(success_code,json);
            }

            @Override
            public void onFailed(int failed_code, String failed_message, JSONObject json) {
                callback.onFailed(failed_code,failed_message,json);
            }
        });
    }
}
