/*
 * Factory functions named after the callback interfaces build anonymous implementations that
 * forward each call to the given lambda; crossinline lets that lambda run inside the object.
 */
package com.dalmeto.sdk.qrcode

import com.google.zxing.Result

// 将 lambda 包装为回调接口
inline fun DecodeCallback(crossinline onDecoded: (result: Result) -> Unit): DecodeCallback =
    object : DecodeCallback {
        override fun onDecoded(result: Result) {
            onDecoded.invoke(result)
        }
    }

inline fun ErrorCallback(crossinline onError: (Throwable) -> Unit): ErrorCallback =
    object : ErrorCallback {
        override fun onError(tr: Throwable) {
            onError.invoke(tr)
        }
    }
