/*
 * Builds a RouterResponse from a request, a code, a message and an optional payload. It hands that
 * response, or a failure, to the router callback, and a null callback makes either call do
 * nothing.
 */
package com.dalmeto.cross.imp.handler;

import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

class XCallbackProcessor {

    /**
     * Same as the five-argument form with a null payload, used for errors that carry no data.
     */
    public static void onResponse(RouterRequest routerRequest, Callback callback, int ret, String msg) {
        onResponse(routerRequest, callback, ret, msg, null);
    }

    /**
     * The payload goes through the builder's gson step, so a BaseResult reaches the caller inside
     * the response.
     */
    public static void onResponse(RouterRequest routerRequest, Callback callback, int ret, String msg, Object result) {
        RouterResponse routerResponse = new RouterResponse.Builder()
                .request(routerRequest)
                .ret(ret)
                .msg(msg)
                .gson(result)
                .build();
        if (callback != null) {
            callback.onResponse(routerResponse);
        }
    }

    /**
     * Skips building a RouterResponse and hands the Throwable straight to the callback.
     */
    public static void onFailure(Callback callback, Throwable throwable) {
        if (callback != null) {
            callback.onFailure(throwable);
        }
    }

}
