/*
 * Callback that tags every outgoing response with its request before passing it to the wrapped
 * function, and logs that response. Both paths set `isCalled` first, so other threads can see that
 * a result was delivered.
 */
package com.dalmeto.sdk.core.internal

import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import kotlin.jvm.Volatile

internal class CallbackImpl(private val request: RouterRequest, @Volatile internal var isCalled: Boolean = false, private val cb: (RouterResponse) -> Unit) : Callback {
    private val logCallback: (RouterResponse) -> Unit = { response ->
        Clog.d("$response")
        cb(response)
    }

    override fun onFailure(e: Throwable) {
        isCalled = true
        Clog.w(null, e.getRootCause())
        // A failure becomes a response with ret -1 and the message of the innermost cause. For
        // example, an IOException wrapped in a RuntimeException gives the IOException's message.
        logCallback(
            RouterResponse.Builder()
                .ret(-1)
                .request(request)
                .msg(e.getRootCause().message)
                .exception(e)
                .build()
        )
    }

    override fun onResponse(response: RouterResponse) {
        isCalled = true
        logCallback(
            response.newBuilder()
                .request(request)
                .build()
        )
    }

    /**
     * Follows `cause` links until one is null and returns the last throwable in the chain.
     */
    private fun Throwable.getRootCause(): Throwable {
        var rootCause = this
        while (rootCause.cause != null) {
            rootCause = rootCause.cause!!
        }
        return rootCause
    }
}
