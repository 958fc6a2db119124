/*
 * Holds the static default domain and an optional replacement BffClient, both used to create
 * Retrofit service interfaces for the cross service.
 */
package com.dalmeto.cross.imp;

import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.bff.FixedValueFactory;
import com.dalmeto.sdk.bff.factories.EncryptPolicyWrapper;

import okhttp3.Request;

public class NetworkModule {
    /**
     * 默认请求地址
     */
    public static String STATIC_URL_DOMAIN = null;
    private static volatile BffClient bffClient;

    /**
     * Uses the client set by setBffClient4NotEncryption once it exists, otherwise Bff's default.
     * The domain is read on each call, so init must run first.
     */
    static <T> T create(Class<T> service) {
        if (bffClient != null) {
            return bffClient.create(STATIC_URL_DOMAIN, service);
        }

        return Bff.create(STATIC_URL_DOMAIN, service);
    }

    /**
     * Builds a fresh client on every call, with the doid value fixed to null.
     */
    static <T> T createWithoutDoid(Class<T> service) {
        BffClient.Builder builder = Bff.getClient().newBuilder();
        builder.setDoid(new FixedValueFactory(null));
        BffClient bffClient = builder.build();
        return bffClient.create(STATIC_URL_DOMAIN, service);
    }

    public static void setBffClient4NotEncryption() {
        BffClient.Builder builder = Bff.getClient().newBuilder();
        // Wraps the current policy but answers false for every request, so services created
        // through create afterward skip encryption.
        builder.setEncryptPolicy(new EncryptPolicyWrapper(builder.getEncryptPolicy()) {
            @Override
            public boolean encrypt(Request request) {
                return false;
            }
        });
        bffClient = builder.build();
    }
}
