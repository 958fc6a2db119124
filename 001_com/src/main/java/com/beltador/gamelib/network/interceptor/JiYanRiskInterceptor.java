package com.beltador.gamelib.network.interceptor;

import java.io.IOException;

import okhttp3.Response;

/** Captcha (Geetest) risk handling of answers; without the Geetest SDK, answers pass unchanged. */
public class JiYanRiskInterceptor extends SdkInterceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
