/*
 * Holds the shared BFF clients and builds service proxies against STATIC_URL_DOMAIN, which callers
 * must set before creating any proxy. A default client with doid fixed to null is built lazily.
 * Once setBffClient4NotEncryption installs bffClient, create and getBffClient prefer it, while
 * createWithoutDoid keeps using the default.
 */
package com.dalmeto.bffconfig;

import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.bff.FixedValueFactory;
import com.dalmeto.sdk.bff.factories.EncryptPolicyWrapper;

import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

public class NetworkModule {

    public static String STATIC_URL_DOMAIN;

    /**
     * Stays null until setBffClient4NotEncryption runs; until then callers fall back to the
     * default client.
     */
    private static volatile BffClient bffClient;
    private static volatile BffClient defaultBffClient;

    public static <T> T create(Class<T> clazz) {
        return bffClient != null ? bffClient.create(STATIC_URL_DOMAIN, clazz) : createWithoutDoid(clazz);
    }

    private static BffClient createDefaultBffClient() {
        // Built once from the global Bff client with doid fixed to null, then reused by later
        // calls.
        if (defaultBffClient == null) {
            BffClient.Builder builder = Bff.getClient().newBuilder();
            builder.setDoid(new FixedValueFactory(null));
            defaultBffClient = builder.build();
        }
        return defaultBffClient;
    }

    public static <T> T createWithoutDoid(Class<T> clazz) {
        BffClient bffClient = createDefaultBffClient();
        return bffClient.create(STATIC_URL_DOMAIN, clazz);
    }

    public static void setBffClient4NotEncryption() {
        BffClient.Builder builder = Bff.getClient().newBuilder();
        // Wraps the builder's current policy and overrides encrypt so it returns false for each
        // request.
        builder.setEncryptPolicy(new EncryptPolicyWrapper(builder.getEncryptPolicy()) {
            @Override
            public boolean encrypt(@NotNull Request request) {
                return false;
            }
        });
        //尝试不添加doid参数
        builder.setDoid(new FixedValueFactory(null));
        bffClient = builder.build();
    }

    public static BffClient getBffClient() {
        // Returns the default no-doid client when the unencrypted client was never installed.
        return bffClient != null ? bffClient : createDefaultBffClient();
    }

    public static String getUrlDomain() {
        return STATIC_URL_DOMAIN;
    }
}
