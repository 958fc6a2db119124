/*
 * A coroutine exception handler that logs a coroutine's uncaught failure as a warning through
 * RcLog, rather than passing it to the thread's handler.
 */
package com.dalmeto.sdk.risk.internal

import com.dalmeto.sdk.risk.RcLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class RiskCoroutineExceptionHandler : CoroutineExceptionHandler {
    override val key = CoroutineExceptionHandler.Key
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        RcLog.w(throwable = exception)
    }
}
