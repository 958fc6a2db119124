/*
 * Runs a native ping and gathers what it reports. ping resets the shared state, registers the
 * listener, then calls native_ping. Native code reports the resolved host through onParseHost and
 * each reply through onReceived. ping then copies the stored replies into a PingResult. Since
 * every run shares these fields, ping is synchronized so only one run happens at a time.
 */
package com.beltador.trace

import java.util.Collections

object Trace {
    interface OnRecvIcmp {
        fun onReceived(len: Int, from: String, seq: Int, ttl: Int, time: Double)
    }

    @Volatile
    private var avg: Double = 0.0

    @Volatile
    private var loss: Int = 0

    @JvmStatic
    @Volatile
    private var onRecvIcmp: OnRecvIcmp? = null

    @Volatile
    private var host: String = ""

    @Volatile
    private var ip: String = ""

    private val list = Collections.synchronizedList(mutableListOf<Icmp>())

    @JvmOverloads
    @JvmStatic
    @Synchronized
    fun ping(
        domain: String,
        onReceiveIcmp: OnRecvIcmp? = null,
        count: Int = 4,
        timeout: Int = 1000
    ): PingResult {
        // This must come before native_ping so that replies from an earlier run are not counted.
        init()
        onRecvIcmp = onReceiveIcmp
        native_ping(domain, count, timeout)
        return PingResult(host, ip, count).also {
            it.icmps = list.toTypedArray()
        }
    }

    private fun init() {
        list.clear()
        avg = 0.0
        host = ""
        ip = ""
    }

    @JvmStatic
    @Synchronized
    external fun native_ping(domain: String, count: Int, timeout: Int)

    // Called from native code for each received reply.
    @Suppress("unused")
    @JvmStatic
    private fun onReceived(len: Int, from: String, seq: Int, ttl: Int, time: Double) {
        // The listener sees each reply before it is stored.
        onRecvIcmp?.onReceived(len, from, seq, ttl, time)
        list.add(Icmp(len, from, seq, ttl, time))
    }

    // Called from native code once the domain has been resolved.
    @Suppress("unused")
    @JvmStatic
    private fun onParseHost(host: String, ip: String) {
        this.host = host
        this.ip = ip
    }

    init {
        System.loadLibrary("trace")
    }
}
