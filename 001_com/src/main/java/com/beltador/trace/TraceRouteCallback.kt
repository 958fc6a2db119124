package com.beltador.trace

/**
 * Progress of one traceroute run: each chunk of output, then success or failure, then the end.
 */
interface TraceRouteCallback {
    fun onUpdate(text: String)

    fun onSuccess(code: Int, result: String)

    fun onFailed(code: Int, result: String)

    fun onFinished(code: Int, result: String)
}
