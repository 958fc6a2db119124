/*
 * Models a response envelope that Gson maps from the code, data, request_id and info keys. Code 0
 * counts as success, and every other code counts as an error. The companion builds instances
 * without a server reply.
 */
package com.dalmeto.sdk.bff

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.dalmeto.sdk.util.uppercase
import java.util.UUID

/**
 * 网络请求结果
 */
open class Result<Data> {

    /**
     * 状态码
     */
    @SerializedName("code")
    open var code = 0

    /**
     * 数据
     */
    @SerializedName("data")
    open var data: Data? = null

    /**
     * 请求 id
     */
    @SerializedName("request_id")
    open var id: String? = null

    /**
     * 信息
     */
    @SerializedName("info")
    open var info: String? = null

    /**
     * 是否请求成功
     */
    val success: Boolean
        get() = code == SUCCESS

    /**
     * 是否是错误
     */
    val error: Boolean
        get() = code != SUCCESS

    /**
     * 数据是否不为空
     */
    val hasData: Boolean
        get() = data != null

    /**
     * json
     */
    override fun toString(): String {
        // A new Gson is created on each call. success, error and hasData have no backing fields,
        // so only the four stored fields are written.
        return Gson().toJson(this)
    }


    companion object {
        /**
         * 成功
         */
        const val SUCCESS = 0

        /**
         * 错误
         */
        const val ERROR = -1

        /**
         * The id default is evaluated on each call, so every result gets a fresh uppercase UUID.
         * Passing null explicitly leaves id null.
         */
        fun <T> result(
            code: Int, info: String? = null, data: T? = null,
            id: String? = UUID.randomUUID().toString().uppercase()
        ) = Result<T>().also {
            it.code = code
            it.info = info
            it.data = data
            it.id = id
        }

        /**
         * Same as result but defaults code to ERROR (-1). Passing 0 would still make success true.
         */
        fun <T> error(
            code: Int = ERROR, info: String? = null, data: T? = null,
            id: String? = UUID.randomUUID().toString().uppercase()
        ) = result(code, info, data, id)
    }
}
