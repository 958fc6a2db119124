/*
 * Holds one risk-action record that fastjson serializes under its JSONField names for reporting.
 * appid and doid are read from their providers when the record is created, and the creation time
 * is kept to work out duration later.
 */
package com.dalmeto.sdk.adapter.bff.internal

import android.os.SystemClock
import com.alibaba.fastjson.annotation.JSONField
import com.beltador.gamelib.utils.tlog.provider.BffAppIdProvider
import com.beltador.gamelib.utils.tlog.provider.DoidProvider
import com.dalmeto.sdk.risk.RiskCode

class RcHandleData {
    companion object {
        /**
         * Action type codes; every record starts as TYPE_RISK unless changed.
         */
        const val TYPE_CLICK = 1
        const val TYPE_APPEAR = 2
        const val TYPE_ENTER = 3
        const val TYPE_EXIT = 4
        const val TYPE_RISK = 5
    }

    @JSONField(name = "eventName")
    var eventName: String? = null

    @JSONField(name = "eventResult")
    var eventResult: String? = null

    @JSONField(name = "extra")
    var extra: String? = null

    @JSONField(name = "riskrouter")
    var riskrouter: String? = null

    @JSONField(name = "riskid")
    var riskid: String? = null

    @JSONField(name = "riskCode")
    var riskCode: Int? = null

    @JSONField(name = "riskresult")
    var riskResult: Int = 0

    @JSONField(name = "actionType")
    var actionType: Int = TYPE_RISK

    @JSONField(name = "appid")
    var appid: String? = BffAppIdProvider.getId()

    @JSONField(name = "doid")
    var doid: String? = DoidProvider.getId()

    @JSONField(name = "source")
    var source: String = "risk"

    /**
     * Creation time in elapsed-realtime milliseconds. It is left out of the JSON and is only used
     * to compute duration.
     */
    @JSONField(serialize = false)
    @Transient
    var `when`: Long = SystemClock.elapsedRealtime()

    /**
     * Seconds spent handling; stays -1 until the end-of-handling update sets it.
     */
    @JSONField(name = "timeOnPages")
    var duration: Long = -1

    fun getPageName(): String {
        // Code 2210, the one RiskHandler2210 handles, is checked before the RiskCode lookup. A
        // null riskCode returns unknown from inside let.
        if (riskCode == 2210) return "loginoutpage"
        return when (riskCode.let { RiskCode.of(it ?: return "unknown") }) {
            RiskCode.Message -> "codepage"
            RiskCode.Figure -> "machinepage"
            RiskCode.Email -> "emailpage"
            RiskCode.Face -> "facepage"
            else -> "unknown"
        }
    }
}
