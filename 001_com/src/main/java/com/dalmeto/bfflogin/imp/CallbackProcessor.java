/*
 * Converts Retrofit outcomes into BaseResult objects and delivers them to an ICallback through
 * MainThreadUtil.post.
 */
package com.dalmeto.bfflogin.imp;

import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.beltador.compat.util.MainThreadUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CallbackProcessor {
    /**
     * Maps the throwable to a code: ConnectException or UnknownHostException gives -12,
     * SocketTimeoutException gives -13, and anything else gives -1 with its message. For example,
     * an unknown host arrives as -12 "network exception".
     */
    static <T> void doExceptionCallback(final ICallback<BaseResult<T>> callback, Throwable t) {
        t.printStackTrace();
        final BaseResult<T> result = new BaseResult<T>();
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

        // With a null callback, the result is built and the stack trace printed, but nothing is
        // delivered.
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
     * A null callback drops the result.
     */
    static <T> void doCallback(final ICallback<BaseResult<T>> callback, final BaseResult<T> result) {
        if (callback != null) {
            MainThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    // This check runs inside the posted runnable, so a null body reaches the
                    // callback as code -1 with a fixed message.
                    if (result != null) {
                        callback.callback(result);
                    } else {
                        BaseResult<T> baseResult = new BaseResult<>();
                        baseResult.setCode(-1);
                        baseResult.setInfo("the result from network is null");
                        callback.callback(baseResult);
                    }
                }
            });
        }
    }
}
