/*
 * Turns cross-service network outcomes into BaseResult values for ICallback listeners, either as
 * the object itself or serialized to a JSON string with Gsons. Every path goes through
 * createResult, which passes a real response through unchanged and otherwise builds a result that
 * carries an error code and message.
 */
package com.dalmeto.cross.imp;

import com.dalmeto.sdk.util.gson.Gsons;
import com.dalmeto.cross.api.ICallback;
import com.dalmeto.cross.api.bean.BaseResult;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CallbackProcessor {

    public static <T> void doExceptionCallbackFacadeResult(ICallback<BaseResult<T>> callback, Throwable t) {
        // The stack trace is printed even when no callback is given.
        t.printStackTrace();
        BaseResult<T> facadeResult = createResult(null, t);
        if (callback != null) {
            callback.callback(facadeResult);
        }
    }

    static <T> void doExceptionCallback(ICallback<String> callback, Throwable t) {
        t.printStackTrace();
        BaseResult<T> facadeResult = createResult(null, t);
        if (callback != null) {
            String jsonString = Gsons.getJson(facadeResult);
            callback.callback(jsonString);
        }
    }

    public static <T> void doCallbackFacadeResult(ICallback<BaseResult<T>> callback, final BaseResult<T> facadeResult) {
        if (callback != null) {
            BaseResult<T> fr = createResult(facadeResult, null);
            callback.callback(fr);
        }
    }

    static <T> void doCallback(ICallback<String> callback, final BaseResult<T> facadeResult) {
        if (callback != null) {
            BaseResult<T> fr = createResult(facadeResult, null);
            String jsonString = Gsons.getJson(fr);
            callback.callback(jsonString);
        }
    }

    /**
     * Precedence is response, then throwable, then a fallback. A null body with no exception,
     * which CrossService passes for non-2xx replies, yields code -1 and the null-result message. A
     * SocketTimeoutException gives code -13, and a ConnectException gives -12.
     */
    private static <T> BaseResult<T> createResult(BaseResult<T> fr, Throwable t) {
        BaseResult<T> result;
        if (fr != null) {
            result = fr;
        } else if (t != null) {
            result = new BaseResult<>();
            if (t instanceof ConnectException || t instanceof UnknownHostException) {
                result.setCode(-12);
                result.setInfo("network exception");
            } else if (t instanceof SocketTimeoutException) {
                result.setCode(-13);
                result.setInfo("network timeout");
            } else {
                result.setCode(-1);
                result.setInfo(t.getMessage());
            }
        } else {
            result = new BaseResult<>();
            result.setCode(-1);
            result.setInfo("the result from network is null");
        }
        return result;
    }
}
