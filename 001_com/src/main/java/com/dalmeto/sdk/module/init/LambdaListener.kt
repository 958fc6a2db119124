/*
 * Adapts a plain lambda to OnInitListener by invoking it with the config passed to onInit.
 */
package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.core.service.InitService.OnInitListener

class LambdaListener(val onInit: (config: Map<String, Any>) -> Unit) : OnInitListener {
    override fun onInit(config: Map<String, Any>) {
        onInit.invoke(config);
    }
}
