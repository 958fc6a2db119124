/*
 * Single-method hook that builds an OkHttpClient for the given BffClient.
 */
package com.dalmeto.sdk.bff

import okhttp3.OkHttpClient

fun interface HttpClientFactory {
    fun create(client: BffClient): OkHttpClient
}
