/*
 * Adapts a callback-style async init listener to the suspending interface, so onAsyncInit waits
 * until that listener completes.
 */
package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.core.service.InitService
import kotlinx.coroutines.suspendCancellableCoroutine

class AsyncInit4CallbackListenerImpl(private val listener: InitService.AsyncInit4CallbackListener) :
    InitService.AsyncInitListener {
    override suspend fun onAsyncInit(config: Map<String, Any?>) {
        Ilog.d("AsyncInit4CallbackListenerImpl.onAsyncInit suspend")

        // The coroutine stays suspended until the continuation is resumed through the callback
        // built here, so the resume log follows the listener.
        suspendCancellableCoroutine<Unit> { continuation ->
            listener.onAsyncInit4Callback(config, asyncInitCallback(continuation))
        }

        Ilog.d("AsyncInit4CallbackListenerImpl.onAsyncInit resume")
    }
}
