/*
 * Holds the shared init configuration and turns each registered listener into an InitTask handed
 * to InitTaskManager, which later orders tasks by their declared dependencies. Sticky sync
 * listeners also run at once if configMap is already set, so a listener registered after config
 * arrives still receives it.
 */
package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.core.service.InitService
import com.dalmeto.sdk.core.service.InitService.AsyncInit4CallbackListener
import com.dalmeto.sdk.core.service.InitService.AsyncInitListener
import com.dalmeto.sdk.core.service.InitService.OnInitListener
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

object InitInternal : InitService {

    override var configMap: Map<String, Any>? = null

    override var configText: String? = null

    override var version = "0"

    override var routerParams: Map<String, Any> = emptyMap()

    val extra: MutableMap<String, Serializable> = ConcurrentHashMap()

    override fun onInitSticky(listener: OnInitListener) {
        // A LambdaListener is unwrapped so that InitTask searches the lambda's own methods for a
        // Task annotation, not the wrapper class.
        if (listener is LambdaListener) {
            InitTaskManager.addTask(InitTask(listener.onInit))
        } else {
            InitTaskManager.addTask(InitTask(listener))
        }
        // The task is registered and may also run here, so a sticky listener can be invoked twice
        // if it is run again later.
        configMap?.let {
            listener.onInit(it)
        }
    }

    override fun onInitSticky(onInit: (config: Map<String, Any>) -> Unit) {
        onInitSticky(LambdaListener(onInit))
    }

    override fun onAsyncInit(listener: AsyncInitListener) {
        InitTaskManager.addTask(InitTask(listener))
    }

    override fun onAsyncInit(onInit: suspend (config: Map<String, Any>) -> Unit) {
        InitTaskManager.addTask(InitTask(onInit))
    }

    override fun putExtra(name: String, value: Serializable?) {
        // A null value returns before the put, so the key keeps any earlier value;
        // ConcurrentHashMap would reject a null value anyway.
        extra[name] = value ?: return
    }

    override fun onAsyncInit(listener: AsyncInit4CallbackListener) {
        InitTaskManager.addTask(InitTask(listener))
    }
}
