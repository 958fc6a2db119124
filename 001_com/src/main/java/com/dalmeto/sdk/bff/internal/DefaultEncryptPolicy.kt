/*
 * Decides whether a request's parameters are encrypted: the answer is false only when ClearText is
 * on the Retrofit method or its declaring class.
 */
package com.dalmeto.sdk.bff.internal

import com.dalmeto.sdk.bff.EncryptPolicy
import com.dalmeto.sdk.bff.annotations.ClearText
import okhttp3.Request
import retrofit2.Invocation

internal object DefaultEncryptPolicy : EncryptPolicy {
    override fun encrypt(request: Request): Boolean {
        val invocation = request.tag(Invocation::class.java)
        val method = invocation?.method()
        return try {
            (method?.getAnnotation(ClearText::class.java) ?: method?.declaringClass
                ?.getAnnotation(ClearText::class.java)) == null
        } catch (e: Exception) {
            // A reflection failure falls back to encryption.
            true
        }
    }
}
