/*
 * Declares a service that hands a configuration map to init listeners, which may be plain,
 * suspending or callback-based, and exposes config text, config map, router parameters, extras and
 * a version.
 */
package com.dalmeto.sdk.core.service

import java.io.Serializable

interface InitService : XService {

    fun onInitSticky(onInit: (config: Map<String, Any>) -> Unit)

    fun onInitSticky(listener: OnInitListener)

    fun onAsyncInit(onInit: suspend (config: Map<String, Any>) -> Unit)

    fun onAsyncInit(listener: AsyncInitListener)

    fun onAsyncInit(listener: AsyncInit4CallbackListener)

    val configText: String?

    val routerParams: Map<String, Any>

    val configMap: Map<String, Any>?

    fun putExtra(name: String, value: Serializable?)

    val version: String


    interface OnInitListener {
        fun onInit(config: Map<String, Any>)
    }

    /**
     * Given to AsyncInit4CallbackListener so the listener can finish its asynchronous work by
     * reporting either a result or a Throwable.
     */
    interface AsyncInitCallback {

        fun onSuccess(data: Any)

        fun onError(tr: Throwable)
    }

    interface AsyncInit4CallbackListener {
        fun onAsyncInit4Callback(config: Map<String, Any>, callback: AsyncInitCallback)
    }

    interface AsyncInitListener {
        suspend fun onAsyncInit(config: Map<String, Any>)
    }
}
