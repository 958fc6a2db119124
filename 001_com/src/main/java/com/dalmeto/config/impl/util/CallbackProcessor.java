/*
 * Delivers results to an appconfig Callback through MainThreadUtil.post and translates network
 * exceptions into fixed error codes. Connection and unknown-host failures give -12, socket
 * timeouts give -13, and anything else gives -1 with the exception message.
 */
package com.dalmeto.config.impl.util;

import com.beltador.compat.util.MainThreadUtil;
import static com.dalmeto.config.impl.util.Constants.ErrorMsg.NETWORK_ERROR;
import static com.dalmeto.config.impl.util.Constants.ErrorMsg.NETWORK_TIMEOUT;

import com.dalmeto.sdk.appconfig.api.Callback;
import com.dalmeto.sdk.appconfig.api.model.FacadeResult;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CallbackProcessor {
    public static <Data> void onSuccess(Callback<Data> callback, FacadeResult<Data> result) {
        MainThreadUtil.post(() -> callback.onSuccess(result));
    }

    public static void onError(Callback callback, int errorCode, String errorMsg) {
        MainThreadUtil.post(() -> callback.onError(errorCode, errorMsg));
    }

    public static void onError(Callback callback, Throwable throwable) {
        MainThreadUtil.post(() -> {
            // Example: an UnknownHostException during getPatchList reaches the callback as
            // onError(-12, "network error"), and this type check runs inside the posted task
            // rather than at the call site.
            if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                callback.onError(-12, NETWORK_ERROR);
            } else if (throwable instanceof SocketTimeoutException) {
                callback.onError(-13, NETWORK_TIMEOUT);
            } else {
                callback.onError(-1, throwable.getMessage());
            }
        });
    }
}
