/*
 * Wraps a Callback so that onComplete runs right after the wrapped callback's onResponse or
 * onFailure returns, giving callers one completion step for both outcomes.
 */
package com.dalmeto.sdk.router.compat.internal

import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterResponse

internal class CompletedCallback(private val base: com.dalmeto.sdk.core.api.Callback, private val onComplete: () -> Unit): com.dalmeto.sdk.core.api.Callback {
    override fun onResponse(response: RouterResponse) {
        base.onResponse(response)
        onComplete.invoke()
    }

    override fun onFailure(e: Throwable) {
        base.onFailure(e)
        onComplete.invoke()
    }

}
