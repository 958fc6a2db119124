/*
 * Builds Retrofit service proxies in two ways: createBff derives a BffClient from the bfflogin
 * NetworkModule's client and targets that module's URL domain, while create hands straight to
 * RetrofitClient.
 */
package com.dalmeto.feedbackv2;

import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.bff.factories.RetrofitFactoryWrapper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class NetworkModule {

    /**
     * 使用BFF网络服务请求一个服务
     */
    public static <T> T createBff(final Class<T> serviceClass) {
        // A fresh client is built on each createBff call from the bfflogin client's builder.
        BffClient bffClient = createBffClient();
        String baseUrl = com.dalmeto.bfflogin.imp.NetworkModule.getUrlDomain();
        return bffClient.create(baseUrl, serviceClass);
    }

    /**
     * 增加RxJava2CallAdapterFactory
     */
    private static BffClient createBffClient() {
        final BffClient client = com.dalmeto.bfflogin.imp.NetworkModule.getBffClient();
        BffClient.Builder builder = client.newBuilder();
        builder.setRetrofitFactory(new RetrofitFactoryWrapper(builder.getRetrofitFactory()) {
            @Override
            public Retrofit create(String baseUrl, BffClient bffClient) {
                // Wraps the existing factory so its Retrofit setup is kept, then rebuilds it with
                // the RxJava2 adapter so Flowable return types work.
                return super.create(baseUrl, bffClient).newBuilder()
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }
        });
        return builder.build();
    }


    /**
     * 直接使用Retrofit请求一个服务
     */
    public static <T> T create(Class<T> serviceClass) {
        return RetrofitClient.create(serviceClass);
    }
}
