package com.dalmeto.sdk.util.co

import com.dalmeto.sdk.util.internal.UtilLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers

/**
 * The IO dispatcher with a handler that logs what a coroutine throws instead of letting it reach
 * the thread's uncaught-exception handler.
 */
val Dispatchers.IOSafe: CoroutineContext
  get() = IO + CoroutineExceptionHandler { _, throwable -> UtilLog.w(throwable) }
