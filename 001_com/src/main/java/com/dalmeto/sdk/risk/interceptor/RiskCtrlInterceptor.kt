/*
 * Checks each HTTP response for a risk-control verdict: the body is parsed as a Result and handed
 * to RcHandleUtil.handleResponse. The response is then returned as is, given a new body, or closed
 * while the request is sent again.
 */
package com.dalmeto.sdk.risk.interceptor

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.RcHandleUtil
import com.dalmeto.sdk.risk.util.json
import com.dalmeto.sdk.risk.util.gson
import com.dalmeto.sdk.risk.util.riskContext
import com.dalmeto.sdk.util.readUtf8
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class RiskCtrlInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val responseBody = response.body ?: return response
        val json = responseBody.readUtf8().let {
            if (it is String) it else gson.toJson(it)
        }
        // If the body fails to parse, or parses to null, the response passes through unchanged;
        // parse errors are only logged.
        val result = try {
            val type = object : TypeToken<Result<Map<String, Any>>>() {}.type
            gson.fromJson<Result<Map<String, Any>>>(json, type)
        } catch (e: Exception) {
            RcLog.w(throwable = e)
            null
        } ?: return response

        // runBlocking holds the network thread until the handler finishes, and a null outcome
        // leaves the response alone.
        val rcResult = runBlocking(riskContext) {
            RcHandleUtil.handleResponse(result, response)
        } ?: return response

        // A failed outcome keeps the status and headers but uses rcResult.json as the body, under
        // the original content type.
        if (!rcResult.success) {
            RcLog.d(rcResult.toString())
            return response.newBuilder()
                .body(rcResult.json.toResponseBody(responseBody.contentType()))
                .build()
        }
        // On success the first response is closed before a copy of the request goes down the chain
        // again.
        response.close()
        return chain.proceed(request.newBuilder().build())
    }

}
