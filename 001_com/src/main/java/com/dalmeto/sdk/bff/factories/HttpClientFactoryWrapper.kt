/*
 * Open HttpClientFactory that forwards create to the wrapped factory, so subclasses can override
 * creation and still reuse the base.
 */
package com.dalmeto.sdk.bff.factories

import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.HttpClientFactory
import okhttp3.OkHttpClient

open class HttpClientFactoryWrapper(private val base: HttpClientFactory) :
    HttpClientFactory{

    override fun create(client: BffClient): OkHttpClient {
        return base.create(client)
    }
}
