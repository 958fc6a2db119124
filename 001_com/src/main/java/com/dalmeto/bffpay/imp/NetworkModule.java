/*
 * Supplies the service interfaces used by BffPayService, all bound to STATIC_URL_DOMAIN. While
 * bffClient is null, create and getBffClient fall back to Bff's shared client; once
 * setBffClient4NotEncryption runs, both return a client whose encrypt policy declines every
 * request.
 */
package com.dalmeto.bffpay.imp;

import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.bff.FixedValueFactory;
import com.dalmeto.sdk.bff.factories.EncryptPolicyWrapper;

import okhttp3.Request;

public class NetworkModule {

    /**
     * baseUrl设置
     */
    public static String STATIC_URL_DOMAIN;

    /**
     * volatile so a client assigned on one thread is seen by create and getBffClient on others.
     */
    private volatile static BffClient bffClient;

    static <T> T create(Class<T> clazz) {
        if (bffClient != null) {
            return bffClient.create(STATIC_URL_DOMAIN, clazz);
        } else {
            return Bff.create(STATIC_URL_DOMAIN, clazz);
        }
    }

    // 使用固定为null的doid创建接口
    static  <T> T createWithoutDoid(Class<T> clazz) {
        // A fresh client is built on every call from Bff's shared client, ignoring bffClient.
        BffClient.Builder builder = Bff.getClient().newBuilder();
        builder.setDoid(new FixedValueFactory(null));
        BffClient client = builder.build();
        return client.create(STATIC_URL_DOMAIN, clazz);
    }

    /**
     * 禁用加密解密
     */
    public static void setBffClient4NotEncryption() {
        BffClient.Builder builder = Bff.getClient().newBuilder();
        builder.setEncryptPolicy(new EncryptPolicyWrapper(builder.getEncryptPolicy()) {
            @Override
            public boolean encrypt(Request request) {
                return false;
            }
        });
        bffClient = builder.build();
    }

    public static BffClient getBffClient() {
        if (bffClient != null) {
            return bffClient;
        } else {
            return Bff.getClient();
        }
    }

    public static String getUrlDomain() {
        return STATIC_URL_DOMAIN;
    }

}
