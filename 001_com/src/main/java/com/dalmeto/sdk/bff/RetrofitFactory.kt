/*
 * Hook that builds a Retrofit instance for a base URL and a BffClient.
 */
package com.dalmeto.sdk.bff

import retrofit2.Retrofit

fun interface RetrofitFactory {
    fun create(url: String, client: BffClient): Retrofit
}
