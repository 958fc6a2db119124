/*
 * Logs the request and the response at info level once the call has returned, and skips all
 * logging when LogUtil.shouldPrintLog rejects the configured level, which defaults to 3. For
 * requests tagged with Encrypt, it also logs the response JSON with its "data" field decrypted.
 */
package com.dalmeto.sdk.bff.interceptors

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalmeto.sdk.bff.BffLog
import com.dalmeto.sdk.bff.Encrypt
import com.dalmeto.sdk.bff.internal.GsonUtil
import com.dalmeto.sdk.log.LogUtil
import com.dalmeto.sdk.util.readUtf8
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class HttpLogInterceptor(private val level: Int = 3) : Interceptor {
    private fun logLine(any: Any?) {
        BffLog.i(any.toString())
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!LogUtil.shouldPrintLog(level)) {
            return response
        }
        // This takes the request from the response, so the log shows it as changed by interceptors
        // further down the chain, for example with added headers.
        val request = response.request
        request.also {
            logLine("${it.method}  ${it.url}")
            logLine(it.headers)
            it.body?.apply {
                readUtf8()?.also { s -> logLine(s) }
            }
        }
        logLine("${response.code}  ${response.message}")
        logLine(response.headers)
        response.body?.apply {
            val content = readUtf8()
            logLine(content)
            try {
                request.tag(Encrypt::class.java)?.also { encrypt ->
                    val json = GsonUtil.gson.fromJson(content, JsonElement::class.java)
                    if (json is JsonObject) {
                        val data = json["data"]
                        // If "data" is missing, is not a string, or fails to decrypt, the JSON is
                        // still logged with its original data.
                        try {
                            val decryptStr: String = encrypt.decrypt(data.asString)
                            json.add("data", GsonUtil.gson.fromJson(decryptStr, JsonElement::class.java))
                        } catch (ignored: Exception) {
                        }
                        logLine(json)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return response
    }
}
