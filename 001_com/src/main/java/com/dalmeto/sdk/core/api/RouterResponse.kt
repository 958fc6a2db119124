/*
 * Builds and holds the outcome of a routed request: return code, message, payload map, optional
 * exception and timestamp. Builder.build turns any payload into a map, using Gson or fastjson
 * depending on whichever of gson, fastjson or data was called last. It then takes ret and msg out
 * of that map when they were not set explicitly. The useGson flag travels with the response, so
 * dataMap and newBuilder reuse the same converter.
 */
package com.dalmeto.sdk.core.api

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.core.ecxeption.SdkIllegalParameterException
import com.dalmeto.sdk.util.tryGet
import com.dalmeto.sdk.util.rootCause
import com.dalmeto.sdk.util.gson.convert

open class RouterResponse(
    @get:JvmName("request") val request: RouterRequest,
    @get:JvmName("ret") val ret: Int,
    @get:JvmName("msg") val msg: String?,
    @get:JvmName("data") val data: Any?,
    @get:JvmName("exception") val exception: Throwable?,
    @get:JvmName("timestamp") val timestamp: Long,
    @get:JvmName("useGson") val useGson: Boolean,
) {

    /**
     * Computed again through toMap on every read rather than cached.
     */
    val dataMap: MutableMap<String, Any> get() = toMap(data, useGson)

    open fun newBuilder(): Builder {
        // The copied data has already lost ret, code, msg and info, so ret and msg come from this
        // response's fields. The original timestamp is kept rather than refreshed.
        return Builder().request(request).ret(ret).msg(msg).apply {
            if (this@RouterResponse.useGson) gson(this@RouterResponse.data)
            else data(this@RouterResponse.data)
        }.exception(exception).timestamp(timestamp)
    }

    override fun toString(): String {
        // When an exception is present, only its root cause is printed and the payload is left
        // out.
        return if (exception == null) {
            "RouterResponse(request=$request, ret=$ret, msg=$msg, timestamp=$timestamp, data=$dataMap)"
        } else {
            "RouterResponse(request=$request, ret=$ret, msg=$msg, timestamp=$timestamp, exception=${exception?.rootCause()})"
        }
    }

    open class Builder {
        internal var request: RouterRequest? = null
        internal var ret: Int? = null
        internal var msg: String? = null
        internal var data: Any? = null
        internal var useGson: Boolean = false
        internal var exception: Throwable? = null
        internal var timestamp: Long? = null

        open fun request(request: RouterRequest): Builder {
            this.request = request
            return this
        }

        open fun ret(ret: Int): Builder {
            this.ret = ret
            return this
        }

        open fun msg(msg: String?): Builder {
            this.msg = msg
            return this
        }

        open fun data(data: Any?): Builder {
            // Alias of fastjson, so it also resets useGson to false.
            fastjson(data)
            return this
        }

        open fun fastjson(data: Any?): Builder {
            this.data = data
            this.useGson = false
            return this
        }

        open fun gson(data: Any?): Builder {
            this.data = data
            this.useGson = true
            return this
        }

        open fun exception(exception: Throwable?): Builder {
            this.exception = exception
            return this
        }

        open fun timestamp(timestamp: Long): Builder {
            // Zero is accepted; when no timestamp is set, build uses the current time in epoch
            // seconds.
            if (timestamp < 0) {
                throw SdkIllegalParameterException("timestamp >= 0 is required")
            }
            this.timestamp = timestamp
            return this
        }

        // 注意: 这里会把 `ret/code/msg/info`从data中删除, 而且入参的ret/msg优先级更高
        open fun build(): RouterResponse {
            // arrayOf evaluates every element first, so ret, code, msg and info are all removed
            // from the payload even when this.ret or this.msg is set. Example: with no explicit
            // ret, fastjson data {"code":"200","info":"ok","x":1} gives ret 200, msg "ok" and data
            // {x=1}.
            val params = RouterResponse.toMap(data, useGson)
            val ret = arrayOf(this.ret, params.remove("ret"), params.remove("code"))
                .firstNotNullOfOrNull { tryGet { it?.toString()?.toInt() } }
            val msg = arrayOf(this.msg, params.remove("msg"), params.remove("info"))
                .firstNotNullOfOrNull { it?.toString() }
            return RouterResponse(
                checkNotNull(request) { "request == null" },
                checkNotNull(ret) { "ret/data.ret/data.code is null" },
                msg,
                params,
                exception,
                timestamp ?: System.currentTimeMillis() / 1000,
                useGson
            )
        }
    }

    companion object {
        /**
         * Null data gives an empty map, and so does a null Gson conversion. A String is parsed as
         * JSON directly, while any other object is first serialized with fastjson and then parsed
         * back into a new map.
         */
        private fun toMap(data: Any?, gson: Boolean = false): MutableMap<String, Any> {
            return if (data == null) {
                mutableMapOf()
            } else if (gson) {
                data.convert(
                    object : TypeToken<MutableMap<String, Any>>() {}.type
                ) ?: mutableMapOf()
            } else when (data) {
                is String -> JSON.parseObject(data)
                else -> JSON.parseObject(JSON.toJSONString(data))
            }
        }

        /**
         * With no explicit ret, build needs ret or code inside data, or it throws
         * IllegalStateException.
         */
        @JvmStatic
        fun data(request: RouterRequest, data: Any?): RouterResponse {
            return Builder().request(request).data(data).build()
        }

        @JvmStatic
        fun gson(request: RouterRequest, data: Any?): RouterResponse {
            return Builder().request(request).gson(data).build()
        }

        /**
         * No data is set, so the response carries an empty payload map.
         */
        @JvmStatic
        @JvmOverloads
        fun create(request: RouterRequest, ret: Int, msg: String? = null): RouterResponse {
            return Builder().request(request).ret(ret).msg(msg).build()
        }
    }
}
