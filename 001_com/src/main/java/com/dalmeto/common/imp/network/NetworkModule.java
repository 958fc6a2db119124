/*
 * Creates service proxies from the shared Bff client, either directly or from a derived client
 * whose doid factory yields null.
 */
package com.dalmeto.common.imp.network;

import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.bff.FixedValueFactory;

/**
 * 网络请求
 */
public class NetworkModule {

    public static <T> T create(Class<T> clazz) {
        return Bff.create(clazz);
    }

    public static <T> T createWithoutDoid(Class<T> clazz) {

        // A new derived client is built on every call.
        BffClient.Builder builder = Bff.getClient().newBuilder();
        builder.setDoid(new FixedValueFactory(null));
        BffClient client = builder.build();

        return client.create(clazz);
    }
}
