/*
 * Open RetrofitFactory that forwards create to the wrapped factory, so subclasses can override
 * creation and still reuse the base.
 */
package com.dalmeto.sdk.bff.factories

import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.RetrofitFactory
import retrofit2.Retrofit

open class RetrofitFactoryWrapper(private val base: RetrofitFactory) :
    RetrofitFactory {

    override fun create(url: String, client: BffClient): Retrofit {
        return base.create(url, client)
    }
}
