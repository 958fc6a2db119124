/*
 * Lets code registered through RiskCtrl.addRiskEventListener observe risk handling. Each method
 * mirrors a RiskEventDispatcher method, with the session id as its first parameter, so one
 * listener can tell apart events from several concurrent sessions. Listeners are stored in a set
 * on RiskCtrl.
 */
package com.dalmeto.sdk.risk

import com.dalmeto.sdk.bff.Result
import okhttp3.Response

interface RiskEventListener {

    fun onHandleStart(id: String, response: Response?, result: Result<Map<String, Any>>)

    fun onHandleEnd(id: String, handleResult: Result<Map<String, Any>>)

    fun onGt4Success(id: String, passed: Boolean, response: String)

    fun onGt4Fail(id: String, response: String)

    fun onGt4WebViewShowing(id: String)

    fun onDenyStart(id: String)

    fun onDenyEnd(id: String)

    fun onDenyCloseClick(id: String)

    fun onMessageStart(id: String)

    fun onMessageEnd(id: String)

    fun onMessageCodeFocus(id: String, scope: MessageScope)

    fun onMessageAccountFocus(id: String, scope: MessageScope)

    fun onMessageSendCodeClick(id: String, scope: MessageScope)

    fun onMessageOkClick(id: String, scope: MessageScope)

    fun onMessageCloseClick(id: String, scope: MessageScope)

    /**
     * As on the dispatcher, content is optional and defaults to null.
     */
    fun onSecondVerifyStart(id: String, content: String? = null)

    fun onSecondVerifyEnd(id: String)

    fun onSecondVerifyRetryClick(id: String)

    fun onSecondVerifyExitClick(id: String)
}
