/*
 * Builds a RouterResponse from a request, a result code, a message and an optional payload, and
 * hands it, or a thrown failure, to the caller's Callback; the handlers in this package report
 * every outcome through it.
 */
package com.dalmeto.pay.common.imp.handler;

import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

class CallbackProcessor {

    /**
     * Shorthand for a response with no payload; the handlers use it for parameter and login
     * errors.
     */
    public static void onResponse(RouterRequest routerRequest, Callback callback, int ret, String msg) {
        onResponse(routerRequest, callback, ret, msg, null);
    }

    public static void onResponse(RouterRequest routerRequest, Callback callback, int ret, String msg, Object data) {
        RouterResponse response = new RouterResponse.Builder()
                .request(routerRequest)
                .ret(ret)
                .msg(msg)
                .gson(data)
                .build();
        // A null callback is tolerated, in which case the response is built and then dropped.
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
