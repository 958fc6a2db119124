package com.beltador.trace

import java.net.InetAddress
import java.net.UnknownHostException

object IpUtils {
    @JvmStatic
    fun parse(host: String): IpResult {
        return try {
            val s = System.nanoTime()
            val byName = InetAddress.getByName(host)
            // Elapsed lookup time in nanoseconds; dividing by 1e6 turns 2,500,000 into 2.5 ms.
            val l = System.nanoTime() - s
            IpResult(byName.hostName, byName.hostAddress, (l / 1e6F))
        } catch (e: UnknownHostException) {
            IpResult(host, "0.0.0.0", -1F)
        }
    }
}
