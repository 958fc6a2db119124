/*
 * Turns network outcomes into FacadeResult values and delivers them to ICallback listeners through
 * MainThreadUtil.post. Success paths pass the parsed result, and failure paths pass the Throwable.
 * Both go through createResult, which maps a missing result or an exception to an error code. The
 * String variants serialize the result with Gsons.getJson before posting, so their callback
 * receives JSON text. A null callback skips delivery, although the exception variants still print
 * the stack trace.
 */
package com.dalmeto.operations.imp;

import com.dalmeto.sdk.util.gson.Gsons;
import com.beltador.compat.util.MainThreadUtil;
import com.dalmeto.operations.api.ICallback;
import com.dalmeto.operations.api.bean.FacadeResult;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 回调处理类
 */

public class CallbackProcessor {

  static <T> void doExceptionCallbackFacadeResult(final ICallback<FacadeResult<T>> callback,
      Throwable t) {
    t.printStackTrace();
    FacadeResult result = createResult(null, t);
    if (callback != null) {
      MainThreadUtil.post(new Runnable() {
        @Override
        public void run() {
          callback.callback(result);
        }
      });
    }
  }

  static <T> void doExceptionCallback(final ICallback<String> callback, Throwable t) {
    t.printStackTrace();
    FacadeResult result = createResult(null, t);
    if (callback != null) {
      final String str = Gsons.getJson(result);
      MainThreadUtil.post(new Runnable() {
        @Override
        public void run() {
          callback.callback(str);
        }
      });
    }
  }

  static <T> void doCallbackFacadeResult(final ICallback<FacadeResult<T>> callback,
      FacadeResult<T> result) {
    if (callback != null) {
      final FacadeResult<T> facadeResult = createResult(result, null);
      MainThreadUtil.post(new Runnable() {
        @Override
        public void run() {
          callback.callback(facadeResult);
        }
      });
    }
  }

  static <T> void doCallback(final ICallback<String> callback, FacadeResult<T> result) {
    if (callback != null) {
      FacadeResult<T> facadeResult = createResult(result, null);
      final String json = Gsons.getJson(facadeResult);
      MainThreadUtil.post(new Runnable() {
        @Override
        public void run() {
          callback.callback(json);
        }
      });
    }

  }

  /**
   * Picks the result to deliver. A non-null fr passes through unchanged; otherwise t sets the
   * code: UnknownHostException gives ret -12 "network exception", SocketTimeoutException gives -13
   * "network timeout", and any other throwable gives -1 with its own message. With both arguments
   * null the result is -1 saying the network result was null. It never returns null.
   */
  private static <T> FacadeResult<T> createResult(FacadeResult<T> fr, Throwable t) {
    if (fr != null) {
      return fr;
    } else if (t != null) {
      FacadeResult<T> result = new FacadeResult<>();
      if (t instanceof ConnectException || t instanceof UnknownHostException) {
        result.setRet(-12);
        result.setMsg("network exception");
      } else if (t instanceof SocketTimeoutException) {
        result.setRet(-13);
        result.setMsg("network timeout");
      } else {
        result.setRet(-1);
        result.setMsg(t.getMessage());
      }
      return result;
    } else {
      FacadeResult<T> result = new FacadeResult<>();
      result.setRet(-1);
      result.setMsg("the result from network is null");
      return result;
    }
  }
}
