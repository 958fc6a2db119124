/*
 * Receives socket subscription callbacks. Each message payload is passed to handleRisk, while
 * success and error are only logged.
 */
package com.dalmeto.sdk.adapter.bff.internal

import com.dalmeto.psdk.socket.api.SubscribeCallback
import com.dalmeto.sdk.risk.RcLog

internal object RiskCtrlSubscribe : SubscribeCallback {

    override fun onMessageReceived(response: String, payload: String) {
        RcLog.d("RC Subscribe onMessageReceived: $response\n$payload")
        // Only the payload is passed on; the response string is just logged.
        handleRisk(payload)
    }

    override fun onSuccess(response: String) {
        RcLog.d("RC Subscribe success: $response")
    }

    override fun onError(errorCode: String, errorMsg: String) {
        RcLog.d("RC Subscribe fail: $errorCode, $errorMsg")
    }
}
