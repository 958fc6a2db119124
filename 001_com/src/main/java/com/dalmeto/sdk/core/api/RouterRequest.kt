/*
 * Carries a routed call as an api name plus its arguments, held both as a JSON string and as a
 * map, with Builder bringing the two into line at build time. When only params are given, the JSON
 * is serialized from them, and when params are empty they are parsed back from the JSON. Callers
 * read typed arguments with the fastjson-based parametersOf or the Gson-based parametersOfGson
 * overloads. The Class overloads fall back to a constructor-less instance instead of returning
 * null.
 */
package com.dalmeto.sdk.core.api

import com.alibaba.fastjson.JSON
import com.google.gson.internal.UnsafeAllocator
import com.dalmeto.sdk.util.gson.convert
import java.lang.reflect.Type

class RouterRequest(
    val api: String,
    val json: String,
    val params: Map<String, Any>,
) {
    /**
     * Returns null when parsing yields null, with no fallback instance, unlike the Class overload.
     */
    fun <T> parametersOf(type: Type): T? {
        return JSON.parseObject<T>(json, type)
    }

    // Falls back to an instance created without a constructor when parsing yields null.
    fun <T> parametersOf(clazz: Class<T>): T {
        return JSON.parseObject<T>(json, clazz) ?: newInstance(clazz)
    }

    fun <T> parametersOfGson(type: Type): T? {
        return json.convert(type)
    }

    fun <T> parametersOfGson(clazz: Class<T>): T {
        // Same null fallback as parametersOf(Class), but the parsing goes through the Gson convert
        // extension.
        return json.convert(clazz) ?: newInstance(clazz)
    }

    override fun toString(): String {
        return "RouterRequest(api='$api', params=$params)"
    }

    // Copy and creates a new builder.
    fun newBuilder(): Builder {
        return Builder().api(api).params(params.toMap())
    }

    companion object {

        @JvmStatic
        private val unsafeAllocator: UnsafeAllocator = UnsafeAllocator.create()

        @JvmStatic
        private fun <T> newInstance(type: Class<T>): T {
            // Allocates without running any constructor, so fields keep JVM defaults such as null
            // and 0 instead of their declared initial values.
            return unsafeAllocator.newInstance<T>(type)
        }

        @JvmStatic
        fun api(api: String): RouterRequest {
            return Builder().api(api).build()
        }

        @JvmStatic
        fun create(api: String, params: Map<String, Any>): RouterRequest {
            return Builder().api(api).params(params).build()
        }

        @JvmStatic
        fun create(api: String, json: String): RouterRequest {
            return Builder().api(api).json(json).build()
        }
    }

    open class Builder {
        internal var api: String? = null
        internal var json: String? = null
        internal var params: MutableMap<String, Any> = mutableMapOf()

        open fun api(api: String): Builder {
            this.api = api
            return this
        }

        open fun json(json: String): Builder {
            this.json = json
            return this
        }

        open fun params(params: Map<String, Any>): Builder {
            this.params.putAll(params)
            return this
        }

        open fun params(key: String, value: Any): Builder {
            this.params[key] = value
            return this
        }

        open fun build(): RouterRequest {
            // Example: params {a=1} with no json gives json {"a":1}. When json and params are both
            // set, neither is checked against the other.
            if (json == null) {
                json = JSON.toJSONString(params)
            }
            // If `params` is empty, try to populate from [json].
            params = params.ifEmpty {
                try {
                    JSON.parseObject(json!!)
                } catch (e: Exception) {
                    mutableMapOf()
                }
            }

            // A missing api throws IllegalStateException; json is always non-null here because of
            // the step above.
            return RouterRequest(checkNotNull(api) { "api == null" }, checkNotNull(json), params)
        }
    }
}
