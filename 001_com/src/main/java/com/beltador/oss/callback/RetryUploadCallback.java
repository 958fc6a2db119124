/*
 * Turns an UploadResult into a success or error call on a simpler Callback. A 2xx response yields
 * success content with url and expires. Listed failure codes are retried while the counter is
 * above zero by calling doRetry, which does nothing here and is meant for subclasses to override.
 * Other failures report the Result code and info for acquire errors, or -1 with the response and
 * body text. Thrown exceptions report -1 with their message.
 */
package com.beltador.oss.callback;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.utils.Results;
import com.beltador.oss.OssApi;
import com.beltador.oss.ret.UploadResult;
import com.beltador.oss.util.BodyUtil;
import com.beltador.oss.util.LogUtil;
import com.dalmeto.sdk.bff.Result;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Response;

public class RetryUploadCallback extends OssAndroidCallback<UploadResult> {

    private Callback mCallback;

    /**
     * Checked only when the response is not 2xx.
     */
    private static final List<Integer> uploadRetryCodes = Arrays.asList(
            203,
            400,
            500,
            503);

    /**
     * Held in an AtomicInteger because retries reuse one instance across io scheduler threads.
     */
    private final AtomicInteger maxRetry;

    /**
     * Zero disables retries, and a negative count is rejected.
     */
    public RetryUploadCallback(int maxRetry, Callback callback) {
        if (maxRetry < 0)
            throw new IllegalArgumentException("maxRetry < 0");
        this.maxRetry = new AtomicInteger(maxRetry);
        this.mCallback = callback;
    }

    @Override
    public void onNext(UploadResult ur) {
        Response response = ur.getResponse();
        int code = response.code();

        if (response.isSuccessful()) {
            // url and expires are passed as alternating name and value entries.
            String content = Results.success().toJson(new Object[]{"url", ur.getUrl(), "expires", ur.getExpires()});
            if (mCallback != null) mCallback.onSuccess(content);

        } else {
            // With maxRetry 1, a first 500 sees 1, decrements the counter to 0 and retries. A
            // second 500 sees 0 and falls through to error reporting.
            if (maxRetry.get() > 0 && uploadRetryCodes.contains(code)) {
                if (LogUtil.debugLog) {
                    LogUtil.formatLog("code=%d, retry %s", code, maxRetry.get());
                    LogUtil.log(response.headers());
                    try {
                        LogUtil.log(BodyUtil.read(response));
                    } catch (IOException e) {
                        LogUtil.log(e);
                    }
                }
                // The counter is decremented before doRetry, so the new attempt already sees the
                // reduced count.
                maxRetry.getAndDecrement();
                doRetry();
                return;
            }
            String content;
            try {
                content = BodyUtil.read(response);
                // Both acquire failure kinds produced by Oss.upload keep the acquire request, and
                // their body is parsed as a Result to report its code and info.
                if (response.raw().request().url().encodedPath().startsWith(OssApi.API_ACQUIRE)) {
                    Result bffResult = JSON.parseObject(content, Result.class);
                    if (mCallback != null) mCallback.onError(bffResult.getCode(), bffResult.getInfo());
                    return;
                }
            } catch (IOException e) {
                // If the body cannot be read, the exception message stands in for it.
                content = e.getMessage();
            }

            final String msg = String.format("%s\n%s", response, content);
            if (mCallback != null) mCallback.onError(-1, msg);

        }
    }

    /**
     * Here the counter is still decremented but nothing is reissued. Subclasses must override this
     * method to send the upload again.
     */
    protected void doRetry() {

    }

    @Override
    public void onError(Throwable t) {
        // The message may be null, and the code is always -1.
        if (mCallback != null) mCallback.onError(-1, t.getMessage());
    }

    public interface Callback {
        void onSuccess(String content);

        void onError(int code, String msg);
    }
}
