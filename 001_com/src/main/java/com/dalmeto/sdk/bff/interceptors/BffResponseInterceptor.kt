/*
 * Replaces the string "data" field of a successful JSON response with its decrypted and parsed
 * value, but only when the request carries an Encrypt tag. Responses that are not OK, untagged,
 * body-less or not a JSON object pass through untouched.
 */
package com.dalmeto.sdk.bff.interceptors

import com.dalmeto.sdk.bff.Encrypt
import com.dalmeto.sdk.util.ok
import com.dalmeto.sdk.util.readUtf8
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import org.json.JSONTokener
import java.io.IOException

class BffResponseInterceptor :Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (!response.ok()) {
            return response
        }

        val encrypt = request.tag(Encrypt::class.java) ?: return response
        val body = response.body ?: return response
        val content = body.readUtf8()
        try {
            val json = JSONTokener(content).nextValue()
            if (json !is JSONObject) {
                return response
            }

            val data = json.opt("data")
            if (data is String) {
                // For example, {"code":0,"data":"<cipher>"} becomes {"code":0,"data":{...}} once
                // the decrypted text parses as JSON. A data field that is not a string is left as
                // it is, and the object is still written back.
                json.put("data", JSONTokener(encrypt.decrypt(data)).nextValue())
            }

            // The rebuilt body keeps the original content type, because the body has already been
            // read and cannot be returned as it was.
            return response.newBuilder()
                .body(json.toString().toResponseBody(body.contentType()))
                .build()
        } catch (ex: Exception) {
            // 解密失败时，不做任何处理
        }

        return response
    }
}
