/*
 * Wraps each call in an OkHttp interceptor that logs the method and url before the request goes
 * out. After the answer arrives it logs the status code, the answer's request url and the elapsed
 * time.
 */
package com.beltador.oss.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each upload request and its answer line under the Oss tag.
 */
public class LogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtil.formatLog("--> %s %s", request.method(), request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Dividing the nanoTime difference by 1000000 truncates to whole milliseconds, so 2500000
        // ns is logged as 2ms.
        LogUtil.formatLog("<-- %d %s (%dms)", response.code(), response.request().url(), (System.nanoTime() - start) / 1000000);
        return response;
    }
}
