package com.beltador.gamelib.network.interceptor;

import java.io.IOException;

import okhttp3.Response;

/** Device-risk (smodel) tagging of requests; no device-risk SDK is present, so requests pass unchanged. */
public class SmodleInterceptor extends SdkInterceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
