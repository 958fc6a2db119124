/*
 * Tracks each risk handling by id. Start reports an occur record and stores it; end removes that
 * record and reports it again with the outcome and elapsed time.
 */
package com.dalmeto.sdk.adapter.bff.internal

import android.os.SystemClock
import com.beltador.gamelib.utils.tlog.provider.BffAppIdProvider
import com.beltador.gamelib.utils.tlog.provider.DoidProvider
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.SimpleRiskEventListener
import com.dalmeto.sdk.risk.util.json
import okhttp3.Response

object RiskHandleEventListener : SimpleRiskEventListener() {

    /**
     * Pending records keyed by handling id; an end with no matching start reports nothing.
     */
    private val map = mutableMapOf<String, RcHandleData>()

    override fun onHandleStart(id: String, response: Response?, result: Result<Map<String, Any>>) {
        val url = response?.request?.url?.toString()
        val data = RcHandleData().apply {
            riskrouter = url
            appid = BffAppIdProvider.getId()
            doid = DoidProvider.getId()
            riskCode = result.code
            riskid = result.id
            riskResult = RiskResult.OCCUR.code
        }
        data.report()
        map[id] = data
    }

    override fun onHandleEnd(id: String, handleResult: Result<Map<String, Any>>) {
        val data = map.remove(id)
        if (data != null) {
            // For code 2210 the record is dropped after removal, so only the start report is sent.
            if (data.riskCode == 2210) return
            data.extra = handleResult.json
            data.riskResult = if (handleResult.success) RiskResult.PASSED.code else RiskResult.FAIL.code
            // Elapsed milliseconds divided by 1000 with truncation, so 2500 ms gives 2.
            data.duration = (SystemClock.elapsedRealtime() - data.`when`) / 1000
            data.eventResult = handleResult.code.toString()
            data.report()
        }
    }
}
