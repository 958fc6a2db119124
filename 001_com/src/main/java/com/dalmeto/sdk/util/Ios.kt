/*
 * Closes a nullable Closeable, returning null for a null receiver and swallowing any Exception
 * thrown by close.
 */
@file:JvmName("Ios")

package com.dalmeto.sdk.util

import java.io.Closeable

/**
 * 关闭资源，不抛出异常
 */
fun Closeable?.closeQuiet(): Unit? {
    if (this == null) return null
    return try {
        close()
    } catch (ex: Exception) {
        // ignored
    }
}
