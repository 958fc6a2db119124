package com.beltador.trace

/**
 * The parsed steps of a traceroute run, as the native code reports them.
 */
interface NativeTraceCallback {
    fun onHeader(host: String, ip: String, hops: Int, byteSize: Int)

    fun onCurrentHop(hop: Int)

    fun onRoute(name: String, address: String)

    fun onRoute(ttl: Int, name: String, address: String, first: Boolean)

    fun onDelay(ms: Double)
}
