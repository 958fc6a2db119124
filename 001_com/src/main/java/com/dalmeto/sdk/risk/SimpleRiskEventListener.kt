/*
 * Supplies a listener whose overridden callbacks all do nothing. Because the class is open and not
 * abstract, a subclass can override only the events it cares about and still be registered
 * wherever a RiskEventListener is expected. Each callback receives the dispatcher id first.
 */
package com.dalmeto.sdk.risk

import com.dalmeto.sdk.bff.Result
import okhttp3.Response

open class SimpleRiskEventListener: RiskEventListener {
    override fun onHandleStart(id: String, response: Response?, result: Result<Map<String, Any>>) {
    }

    override fun onGt4Success(id: String, passed: Boolean, response: String) {
    }

    override fun onGt4WebViewShowing(id: String) {
    }

    override fun onGt4Fail(id: String, response: String) {
    }

    override fun onMessageStart(id: String) {
    }

    override fun onMessageAccountFocus(id: String, scope: MessageScope) {
    }

    override fun onMessageCodeFocus(id: String, scope: MessageScope) {
    }

    override fun onMessageOkClick(id: String, scope: MessageScope) {
    }

    override fun onMessageCloseClick(id: String, scope: MessageScope) {
    }

    override fun onMessageSendCodeClick(id: String, scope: MessageScope) {
    }

    override fun onMessageEnd(id: String) {
    }

    override fun onDenyStart(id: String) {
    }

    override fun onDenyCloseClick(id: String) {
    }

    override fun onDenyEnd(id: String) {
    }

    /**
     * content is nullable here, matching what the dispatcher forwards.
     */
    override fun onSecondVerifyStart(id: String, content: String?) {
    }

    override fun onSecondVerifyExitClick(id: String) {
    }

    override fun onSecondVerifyRetryClick(id: String) {
    }

    override fun onSecondVerifyEnd(id: String) {
    }

    /**
     * Overriding only this method is enough to get the final handling result for an id.
     */
    override fun onHandleEnd(id: String, handleResult: Result<Map<String, Any>>) {
    }
}
