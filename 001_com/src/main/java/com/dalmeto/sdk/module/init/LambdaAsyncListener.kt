/*
 * Adapts a suspend lambda to AsyncInitListener, calling it with the config on each onAsyncInit
 * call.
 */
package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.core.service.InitService.AsyncInitListener

class LambdaAsyncListener(val onInit: suspend (config: Map<String, Any>) -> Unit) :
    AsyncInitListener {
    override suspend fun onAsyncInit(config: Map<String, Any>) {
        onInit.invoke(config)
    }

}
