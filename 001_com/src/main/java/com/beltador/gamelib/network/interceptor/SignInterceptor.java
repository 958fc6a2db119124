package com.beltador.gamelib.network.interceptor;

import java.io.IOException;

import okhttp3.Response;

/** Request signing of the legacy SDK server; its scheme is not in the tree, so requests pass unchanged. */
public class SignInterceptor extends SdkInterceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
