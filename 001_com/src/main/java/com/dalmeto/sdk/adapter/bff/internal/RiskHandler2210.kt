/*
 * Handles risk code 2210 by logging out the current user and returning the incoming result
 * unchanged. The dispatcher is stored but not read here.
 */
package com.dalmeto.sdk.adapter.bff.internal

import com.beltador.gamelib.Plugin.PCUser
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RcHandler
import com.dalmeto.sdk.risk.RiskEventDispatcher

object RiskHandler2210 : RcHandler {

    const val CODE = 2210

    override var dispatcher: RiskEventDispatcher? = null

    override suspend fun handle(result: Result<Map<String, Any>>): Result<Map<String, Any>> {
        PCUser.getInstance().logout()
        return result
    }
}
