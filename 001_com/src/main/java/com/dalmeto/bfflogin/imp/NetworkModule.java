/*
 * Holds the URL domain and an optional replacement BffClient used to build Retrofit-style API
 * proxies. When no replacement has been set, create and getBffClient fall back to the global Bff
 * client.
 */
package com.dalmeto.bfflogin.imp;

import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.bff.FixedValueFactory;
import com.dalmeto.sdk.bff.factories.EncryptPolicyWrapper;

import okhttp3.Request;

public class NetworkModule {
    /**
     * Every proxy is created against this domain, and it stays null until some caller assigns it.
     */
    public static volatile String STATIC_URL_DOMAIN = null;

    /**
     * Stays null until setBffClient4NotEncryption runs. Because the field is volatile, other
     * threads see the swap on their next create.
     */
    private static volatile BffClient bffClient = null;

    public static <T> T create(Class<T> cls) {
        if (bffClient != null) {
            return bffClient.create(STATIC_URL_DOMAIN, cls);
        } else {
            return Bff.create(STATIC_URL_DOMAIN, cls);
        }
    }

    public static BffClient getBffClient() {
        if (bffClient != null) {
            return bffClient;
        }
        return Bff.getClient();
    }

    /**
     * Starts from the global client every time and not from bffClient, so these proxies ignore the
     * non-encrypting switch.
     */
    public static <T> T createWithoutDoid(Class<T> cls) {
        BffClient.Builder builder = Bff.getClient().newBuilder();
        builder.setDoid(new FixedValueFactory(null));
        BffClient target = builder.build();
        return target.create(STATIC_URL_DOMAIN, cls);
    }

    /**
     * Rebuilds from the global client with an encrypt override that returns false for every
     * request. The builder's previous policy is wrapped inside the new one.
     */
    public static void setBffClient4NotEncryption() {
        BffClient.Builder builder = Bff.getClient().newBuilder();
        builder.setEncryptPolicy(
                new EncryptPolicyWrapper(builder.getEncryptPolicy()) {
                    @Override
                    public boolean encrypt(Request request) {
                        return false;
                    }
                }
        );
        BffClient target = builder.build();
        bffClient = target;
    }

    public static String getUrlDomain() {
        return STATIC_URL_DOMAIN;
    }
}
