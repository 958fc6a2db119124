/*
 * Turns each outcome of an update request into a BaseResult and passes it to the caller's
 * ICallback through MainThreadUtil.post. Exceptions become the codes ForceUpdateHandler branches
 * on: -12 for no connection or an unresolved host, -13 for a timeout, and -1 otherwise. A null
 * body also becomes -1. A null callback receives nothing.
 */
package com.dalmeto.update.network;

import com.dalmeto.bffconfig.bean.BaseResult;
import com.beltador.compat.util.MainThreadUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CallbackProcessor {

    static <T> void doExceptionCallback(ICallback<BaseResult<T>> callback, Throwable t) {
        // The stack trace is printed even when no callback is given.
        t.printStackTrace();

        final BaseResult<T> result = new BaseResult<>();
        if (t instanceof ConnectException || t instanceof UnknownHostException) {
            result.setCode(-12);
            result.setInfo("network exception");
        } else if (t instanceof SocketTimeoutException) {
            result.setCode(-13);
            result.setInfo("network timeout");
        } else {
            result.setCode(-1);
            // The info is the throwable's own message, which may be null.
            result.setInfo(t.getMessage());
        }

        if (callback != null) {
            MainThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.callback(result);
                }
            });
        }
    }

    static <T> void doCallback(ICallback<BaseResult<T>> callback, BaseResult<T> result) {
        if (callback != null) {
            MainThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    // The null check runs inside the posted runnable, so callers never receive
                    // null and get code -1 with an explanatory info instead.
                    if (null != result) {
                        callback.callback(result);
                    } else {
                        BaseResult<T> tmpResult = new BaseResult<>();
                        tmpResult.setCode(-1);
                        tmpResult.setInfo("the result from network is null");
                        callback.callback(tmpResult);
                    }
                }
            });
        }
    }
}
