/*
 * Process-wide holder for the Application, plus an in-process event bus. init stores the
 * application, and send emits any object, optionally after a delay, into a shared flow on the IO
 * dispatcher. Collectors read from that flow.
 */
package com.dalmeto.sdk.util

import android.app.Application
import android.content.Context
import com.dalmeto.sdk.log.Log
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object SdkUtil : CoroutineScope {
    @JvmStatic
    fun init(context: Context?) {
        if (context == null) return
        // Other contexts are replaced by their applicationContext, so an Activity passed here is
        // not kept.
        val c = when (context) {
            is Application -> context
            else -> context.applicationContext as Application
        }
        app = c
    }

    @Volatile
    var app: Application? = null
        private set
    /**
     * As a shared flow, each element reaches every active collector.
     */
    private val channel = MutableSharedFlow<Any>()

    internal fun w(throwable: Throwable) {
        Log.w(Log.TAG + "-Util", throwable)
    }

    internal fun d(msg: String) {
        Log.d(Log.TAG + "-Util", msg)
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    internal val flow: Flow<Any> get() = channel.asSharedFlow()
    internal fun send(element: Any, delay: Int = 0) {
        // Each send runs in its own coroutine, so differently delayed sends can arrive out of
        // order. An element emitted while no collector is active is lost.
        launch {
            if (delay > 0) {
                delay(delay.toLong())
            }
            channel.emit(element)
        }
    }
}
