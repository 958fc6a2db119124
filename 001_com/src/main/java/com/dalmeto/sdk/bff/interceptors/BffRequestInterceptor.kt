/*
 * Adds every header configured on the client to each outgoing request, then sends on the request
 * that EncryptRequest builds from it. Header values are produced per request by calling create()
 * on each configured entry.
 */
package com.dalmeto.sdk.bff.interceptors

import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.internal.EncryptRequest
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class BffRequestInterceptor(val client: BffClient = Bff.client) :
    Interceptor {
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        client.builder.headers.forEach {
            // addHeader appends, so a header the request already has under the same name is kept
            // alongside the configured one rather than replaced.
            builder.addHeader(it.key, it.value.create().toString())
        }
        val request = builder.build()

        // A new EncryptRequest is built for every call, and the request it returns, not the one
        // with headers just added, is the one passed down the chain.
        return chain.proceed(EncryptRequest(client).newRequest(request))
    }
}
