/*
 * Declares callbacks for one risk-handling session, named by id, spanning the handling start and
 * end, GT4 verification, the deny screen, the message-code dialog and second verification;
 * MessageScope parameters carry the message dialog's state for its focus and click events.
 */
package com.dalmeto.sdk.risk

import com.dalmeto.sdk.bff.Result
import kotlinx.coroutines.CoroutineScope
import okhttp3.Response

interface RiskEventDispatcher {

    /**
     * The scope may be null.
     */
    var scope: CoroutineScope?
    val id: String

    fun onHandleStart(response: Response?, result: Result<Map<String, Any>>)

    fun onHandleEnd(handleResult: Result<Map<String, Any>>)

    fun onGt4Success(passed: Boolean, response: String)

    fun onGt4Fail(response: String)

    fun onGt4WebViewShowing()

    fun onDenyStart()

    fun onDenyEnd()

    fun onDenyCloseClick()

    fun onMessageStart()

    fun onMessageEnd()

    fun onMessageCodeFocus(scope: MessageScope)

    fun onMessageAccountFocus(scope: MessageScope)

    fun onMessageSendCodeClick(scope: MessageScope)

    fun onMessageOkClick(scope: MessageScope)

    fun onMessageCloseClick(scope: MessageScope)

    /**
     * content defaults to null when omitted.
     */
    fun onSecondVerifyStart(content: String? = null)

    fun onSecondVerifyEnd()

    fun onSecondVerifyRetryClick()

    fun onSecondVerifyExitClick()
}
