/*
 * Summarizes one ping run from its stored replies, working out average, minimum, maximum and loss
 * on each call.
 */
package com.beltador.trace

import kotlin.math.max
import kotlin.math.min

data class PingResult(
    var host: String = "",
    var ip: String = "",
    var sendCount: Int = 0
) {
    var icmps: Array<Icmp> = emptyArray()
    /**
     * Mean of the reply times, or -1.0 when there are no replies; times 10, 20 and 30 give 60/3 =
     * 20.
     */
    fun getTime(): Double {
        if (getRecvCount() <= 0) {
            return -1.0
        }
        return icmps.map { it.time }.sum() / getRecvCount()
    }

    fun getAvg(): Double {
        return getTime()
    }

    fun getMin(): Double {
        if (getRecvCount() == 0) {
            return -1.0
        }
        var res = icmps[0].time
        for (i in 1 until getRecvCount()) {
            res = min(res, icmps[i].time)
        }
        return res
    }

    fun getMax(): Double {
        if (getRecvCount() == 0) {
            return -1.0
        }
        var res = icmps[0].time
        for (i in 1 until getRecvCount()) {
            res = max(res, icmps[i].time)
        }
        return res
    }

    /**
     * Whole-number loss percentage: receiving 3 of 4 gives 100 - 300/4 = 25; sendCount must not be
     * zero.
     */
    fun getLost(): Int {
        return 100 - getRecvCount() * 100 / sendCount
    }

    fun getRecvCount(): Int {
        return icmps.size
    }
}
