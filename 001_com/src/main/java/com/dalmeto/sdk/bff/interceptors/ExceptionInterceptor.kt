/*
 * Turns any Throwable thrown further down the chain into a normal HTTP 200 response whose JSON
 * body is a Result error with code -12. Callers therefore see network failures only through that
 * body, never as an exception. errorResult picks the message, which is localized on Android and is
 * the raw exception text elsewhere.
 */
package com.dalmeto.sdk.bff.interceptors

import androidx.annotation.StringRes
import com.google.gson.Gson
import com.dalmeto.sdk.bff.BffLog
import com.dalmeto.sdk.bff.R
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.lowercase
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.persis.isAndroid
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.net.SocketTimeoutException

class ExceptionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        try {
            return chain.proceed(request)
        } catch (t: Throwable) {
            BffLog.e(th = t)

            val builder = Response.Builder()
                .request(request)

            val responseBody = Gson().toJson(errorResult(t))
            // The synthetic response needs protocol, message and code set for build() to succeed.
            // The code is 200 so that the converter parses the body as a Result.
            return builder.body(responseBody.toResponseBody("text/json".toMediaType()))
                .protocol(Protocol.HTTP_1_1)
                .message("")
                .code(200)
                .build()
        }
    }

    private fun errorResult(t: Throwable): Result<Any> {
        val message: String
        if (isAndroid()) {
            message =
                if (t is SocketTimeoutException) {
                    l10n(R.string.pppc_bff_network_timeout)
                } else if (Regex("time\\s*out").find(t.message?.lowercase() ?: "") != null) {
                    l10n(R.string.pppc_bff_network_timeout)
                } else {
                    l10n(R.string.pppc_bff_network_error)
                }
        } else {
            message = t.toString()
        }

        // -12 is the fixed error code for every failure caught here.
        return Result.error(-12, message)
    }

    private fun l10n(@StringRes resId: Int): String {
        return context.localize().getString(resId)
    }
}
