/*
 * Builds RouterResponse objects from a request, code, message and optional data, then delivers
 * them, or failures, to a router callback.
 */
package com.dalmeto.user.imp.handler;

import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

/**
 * xcallback处理器
 */
class XCallbackProcessor {

    public static void onResponse(RouterRequest routerRequest, Callback callback, int ret, String msg) {
        onResponse(routerRequest, callback, ret, msg, null);
    }

    /**
     * data goes to the builder's gson step, and the four-argument overload sets it to null. A null
     * callback makes both methods do nothing, so the built response is dropped.
     */
    public static void onResponse(RouterRequest routerRequest, Callback callback, int ret, String msg, Object data) {
        RouterResponse.Builder builder = new RouterResponse.Builder();
        RouterResponse response = builder.request(routerRequest)
                .ret(ret)
                .msg(msg)
                .gson(data)
                .build();
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    public static void onFailure(Callback callback, Throwable e) {
        if (callback != null) {
            callback.onFailure(e);
        }
    }
}
