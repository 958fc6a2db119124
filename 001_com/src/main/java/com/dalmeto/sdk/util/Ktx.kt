/*
 * Small helpers: untilNotNull wraps the initializer in UntilNotNullImpl for deferred
 * initialization, and tryGet runs a block and turns any Throwable into null.
 */
@file:JvmName("Ktx")

package com.dalmeto.sdk.util

import com.dalmeto.sdk.util.internal.UntilNotNull
import com.dalmeto.sdk.util.internal.UntilNotNullImpl

/**
 * 使用[UntilNotNull]来延迟初始化变量，直到其被首次访问，它将返回第一个非null结果
 * @see [UntilNotNull]
 */
fun <T> untilNotNull(initialize: () -> T): UntilNotNull<T> =
    UntilNotNullImpl(initialize) as UntilNotNull<T>

/**
 * 静默获取值
 * @return 对应的值或null
 */
inline fun <T> tryGet(block: () -> T) = try {
    block()
} catch (ex: Throwable) {
    null
}
