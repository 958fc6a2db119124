/*
 * Builds Retrofit service proxies that decode bodies with the FastJson converter.
 */
package com.dalmeto.sdk.login.ps.impl.network;

import com.beltador.eki_library.model.networkTool.converter.FastJsonConverter;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class NetModule {
    private static final String LOCALHOST = "http://localhost";
    /**
     * Each call builds a new OkHttpClient and Retrofit, so proxies from separate calls share no
     * connection pool.
     */
    public static <T> T create(Class<T> clz) {
        OkHttpClient okHttp = new OkHttpClient();
        return new Retrofit.Builder()
                .baseUrl(LOCALHOST)
                .addConverterFactory(FastJsonConverter.create())
                .client(okHttp)
                .build().create(clz);
    }

}
