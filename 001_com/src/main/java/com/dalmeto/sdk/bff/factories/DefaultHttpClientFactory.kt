/*
 * Builds the OkHttp client for a BffClient by stacking the SDK interceptors, applying the
 * enableHttps extension and setting a 15-second connect timeout. Application interceptors see the
 * request in the order they are added: logging, then exception handling, common, request and
 * response. Responses pass back through them in reverse order, so reordering the stack changes
 * what each interceptor observes.
 */
package com.dalmeto.sdk.bff.factories

import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.HttpClientFactory
import com.dalmeto.sdk.bff.interceptors.BffCommonInterceptor
import com.dalmeto.sdk.bff.interceptors.BffRequestInterceptor
import com.dalmeto.sdk.bff.interceptors.BffResponseInterceptor
import com.dalmeto.sdk.bff.interceptors.ExceptionInterceptor
import com.dalmeto.sdk.bff.interceptors.HttpLogInterceptor
import com.dalmeto.sdk.bff.internal.enableHttps
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class DefaultHttpClientFactory : HttpClientFactory {

    override fun create(client: BffClient): OkHttpClient {
        return  OkHttpClient.Builder()
            .addInterceptor(HttpLogInterceptor())
            .addInterceptor(ExceptionInterceptor())
            .addInterceptor(BffCommonInterceptor(client))
            .addInterceptor(BffRequestInterceptor(client))
            .addInterceptor(BffResponseInterceptor())
            .enableHttps()
            .connectTimeout(
                15,
                TimeUnit.SECONDS
            )
            .build()
    }
}
