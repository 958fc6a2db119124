/*
 * Throwable helpers: rootCause follows cause links to the innermost exception, and
 * stackTraceString returns the stack trace as text.
 */
@file:JvmName("Throws")

package com.dalmeto.sdk.util

/**
 * 获取最底层异常，默认情况下异常一般是被多层包装的
 */
fun Throwable.rootCause(): Throwable {
    var th = this
    while (th.cause !== null) th = th.cause!!
    return th
}

/**
 * 异常堆栈消息
 */
inline fun Throwable.stackTraceString(): String = this.stackTraceToString()
