/*
 * Builds Retrofit service proxies that decode responses with a FastJson converter. create makes a
 * new OkHttpClient on each call, while createBff hands the class to another module's factory.
 */
package com.beltador.oss.util;

import com.beltador.eki_library.model.networkTool.converter.FastJsonConverter;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class NetworkModule {

    /**
     * Retrofit requires a base URL; endpoints declared with absolute URLs do not use it.
     */
    private static final String LOCALHOST = "http://localhost";

    public static <T> T createBff(Class<T> clazz) {
        return com.dalmeto.bfflogin.imp.NetworkModule.create(clazz);
    }

    public static <T> T create(Class<T> service) {
        OkHttpClient httpClient = new OkHttpClient();
        // Checked once per proxy, so changing LogUtil.debugLog later does not add or remove
        // logging on proxies already built.
        if (LogUtil.debugLog) {
            httpClient = httpClient.newBuilder().addInterceptor(new LogInterceptor()).build();
        }
        return new Retrofit.Builder()
                .baseUrl(LOCALHOST)
                .addConverterFactory(FastJsonConverter.create())
                .client(httpClient)
                .build().create(service);
    }

}
