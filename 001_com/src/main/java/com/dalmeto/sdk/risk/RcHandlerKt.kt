/*
 * Typed readers for risk response maps, plus a Result factory keyed by ErrorCode.
 */
@file:JvmName("RcHandlerKt")

package com.dalmeto.sdk.risk

import com.dalmeto.sdk.bff.Result

/**
 * 从映射中获取风控数据信息
 */
internal inline fun <reified T : Any> Map<String, Any?>.risk(): T? {
    // A missing key gives null, while a value of another type throws ClassCastException.
    return get("risk") as T?
}

/**
 * 从映射中获取一次性码
 */
internal fun Map<String, Any?>.nonce(): String? {
    return get("nonce") as String?
}

/**
 * 从风控数据中获取交互方式
 */
internal fun Map<String, Any?>.interaction(): String? {
    return get("interaction") as String?
}

/**
 * 通过错误代码获取对应的result错误数据
 *
 * @see ErrorCode
 */
fun <T> Result.Companion.error(code: ErrorCode, info: String? = null, data: T? = null): Result<T> {
    // Passes the enum's int, so CHECK_CANCEL yields code -1001.
    return result(code.value, info, data)
}
