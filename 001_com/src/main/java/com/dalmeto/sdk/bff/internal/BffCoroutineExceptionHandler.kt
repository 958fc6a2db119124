/*
 * Singleton coroutine exception handler that logs any uncaught coroutine failure as a warning
 * through BffLog.w and does not rethrow it.
 */
package com.dalmeto.sdk.bff.internal

import com.dalmeto.sdk.bff.BffLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal object BffCoroutineExceptionHandler : CoroutineExceptionHandler {
    override val key = CoroutineExceptionHandler.Key
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        BffLog.w(th = exception)
    }
}
