/*
 * Call adapter factory that accepts any return type and makes each service method block on the
 * call and return only the converted body.
 */
package com.dalmeto.sdk.bff.factories

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class BffAnyAdapterFactory : CallAdapter.Factory() {

    companion object {

        @JvmStatic
        fun create(): CallAdapter.Factory {
            return BffAnyAdapterFactory()
        }
    }


    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        return object : CallAdapter<Any, Any?> {
            override fun responseType(): Type = returnType

            override fun adapt(call: Call<Any?>): Any? {
                // Runs on the calling thread; a non-2xx response yields null, and network failures
                // throw from execute.
                return call.execute().body()
            }
        }
    }
}
