/*
 * Risk-module logging that tags every message with the shared tag plus "-RISK".
 */
package com.dalmeto.sdk.risk

import com.dalmeto.sdk.log.Log

/**
 * 风险内部日志打印工具
 *
 */
@PublishedApi
internal object RcLog {
    @JvmStatic
    fun d(message: String? = null, throwable: Throwable? = null) {
        Log.d("${Log.TAG}-RISK", message, throwable)
    }

    @JvmStatic
    fun w(message: String? = null, throwable: Throwable? = null) {
        // Warnings are written at error level.
        Log.e("${Log.TAG}-RISK", message, throwable)
    }
}
