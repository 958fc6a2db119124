/*
 * Runs block in the given scope for each Configuration sent through SdkUtil, once no further one
 * arrives for 100 ms.
 */
@file:JvmName("SdkUtilKt")

package com.dalmeto.sdk.util

import android.content.res.Configuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

fun onConfigurationChanged(scope: CoroutineScope, block: suspend (Configuration) -> Unit) {
    // Collection lasts until the scope is cancelled.
    scope.launch {
        SdkUtil.flow.filterIsInstance<Configuration>()
            .debounce(100) // 这里只取去抖处理
            .collect {
                block(it)
            }
    }
}
