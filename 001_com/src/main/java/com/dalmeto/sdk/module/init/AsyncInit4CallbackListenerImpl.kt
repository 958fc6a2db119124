/*
 * Adapts a callback-style async init listener to the suspending interface, so onAsyncInit waits
 * until that listener completes.
 */
package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.core.service.InitService
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AsyncInit4CallbackListenerImpl(private val listener: InitService.AsyncInit4CallbackListener) :
    InitService.AsyncInitListener {
    override suspend fun onAsyncInit(config: Map<String, Any>) {
        Ilog.d("AsyncInit4CallbackListenerImpl.onAsyncInit suspend")

        // The coroutine stays suspended until the continuation is resumed through the callback
        // built here, so the resume log follows the listener.
        suspendCancellableCoroutine<Unit> { continuation ->
            listener.onAsyncInit4Callback(config, asyncInitCallback(continuation))
        }

        Ilog.d("AsyncInit4CallbackListenerImpl.onAsyncInit resume")
    }
}

/**
 * Resumes the waiting coroutine when the listener reports success, or throws its error there.
 */
private fun asyncInitCallback(continuation: CancellableContinuation<Unit>) =
    object : InitService.AsyncInitCallback {
        override fun onSuccess(data: Any) = continuation.resume(Unit)

        override fun onError(tr: Throwable) = continuation.resumeWithException(tr)
    }
