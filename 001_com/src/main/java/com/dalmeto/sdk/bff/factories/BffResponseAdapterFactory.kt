/*
 * Lets service methods declared to return a raw OkHttp ResponseBody run synchronously and return
 * the body itself. For every other return type, get returns null, so Retrofit moves on to the next
 * registered factory.
 */
package com.dalmeto.sdk.bff.factories

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class BffResponseAdapterFactory : CallAdapter.Factory() {

    companion object {
        @JvmStatic
        fun create(): CallAdapter.Factory {
            return BffResponseAdapterFactory()
        }
    }

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // This needs an exact class match, so a method declared as Call<ResponseBody> is a
        // parameterized type and falls through to null.
        if (returnType == ResponseBody::class.java) {
            return object : CallAdapter<ResponseBody, ResponseBody?> {
                override fun responseType(): Type = ResponseBody::class.java

                override fun adapt(call: Call<ResponseBody>): ResponseBody? {
                    return call.execute().body()
                }
            }
        }

        return null
    }
}
