/*
 * Turns each request outcome into one BaseResult for an ICallback. A response body is passed on as
 * is; a null body or a thrown error is replaced by a result with a negative code and an info text.
 * Both paths post the callback through MainThreadUtil.post instead of calling it in place, and
 * skip delivery when the callback is null.
 */
package com.dalmeto.bffpay.imp;

import com.dalmeto.bffpay.api.ICallback;
import com.beltador.compat.util.MainThreadUtil;
import com.dalmeto.bffpay.api.bean.BaseResult;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CallbackProcessor {

    /**
     * 请求异常回调处理
     * @param callback
     * @param t
     * @param <T>
     */
    static <T> void doExceptionCallback(ICallback<BaseResult<T>> callback, Throwable t) {
        t.printStackTrace();
        final BaseResult<T> result = new BaseResult<T>();
        // Connect or unknown-host failures give -12, socket timeouts -13, and anything else -1
        // with the throwable's message, which may be null.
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

        if (callback != null) {
            MainThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.callback(result);
                }
            });
        }
    }


    /**
     * 请求结果回调处理
     * @param callback
     * @param result
     * @param <T>
     */
    static <T> void doCallback(ICallback<BaseResult<T>> callback, BaseResult<T> result) {
        if (callback != null) {
            final BaseResult<T> r = result;
            MainThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    // A missing body becomes code -1, so the callback never receives null.
                    if (r != null) {
                        callback.callback(r);
                    } else {
                        BaseResult<T> result = new BaseResult<T>();
                        result.setCode(-1);
                        result.setInfo("the result from network is null");
                        callback.callback(result);
                    }
                }
            });
        }
    }

}
