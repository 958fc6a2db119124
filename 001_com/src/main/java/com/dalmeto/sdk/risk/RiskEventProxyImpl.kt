/*
 * Fans risk-flow events out to a fixed set of listeners, tagging each call with this dispatcher's
 * id so listeners can tell apart events from different dispatcher instances. Every override wraps
 * a single listener call in a lambda and hands it to the private forEach. forEach decides whether
 * the listeners run inside a coroutine on the optional scope or directly on the caller's thread.
 */
package com.dalmeto.sdk.risk

import com.dalmeto.sdk.bff.Result
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Response
import okhttp3.internal.toHexString

/**
 * The default listener list is a copy taken with toList at construction, so listeners added to
 * RiskCtrl later are not notified by this instance. The default id is a random 64-bit value in
 * hex, and it is reused for every event this instance sends.
 */
class RiskEventProxyImpl(
    private val listeners: List<RiskEventListener> = RiskCtrl.riskEventListener.toList(),
    override val id: String = Random().nextLong().toHexString() ,
    override var scope: CoroutineScope? = null
): RiskEventDispatcher {


    // Notifies listeners inside the scope when one is set, otherwise on the calling thread.
    private fun forEach(action: (RiskEventListener) -> Unit) {
        // The mutable scope is read once into a local, so a change to scope during this call
        // cannot split one event between the two paths.
        val currScope = scope
        // launch always returns a Job, so the run branch is reached only when the scope is null.
        // Listeners run one after another in a single coroutine, and an exception in one skips the
        // listeners after it.
        currScope?.launch {
            listeners.forEach {
                action(it)
            }
        } ?: run {
            // Without a scope the listeners run before the event method returns, and any exception
            // a listener throws reaches the caller.
            listeners.forEach {
                action(it)
            }
        }
    }

    /**
     * response may be null and is passed to listeners as is, together with the unchanged result.
     */
    override fun onHandleStart(response: Response?, result: Result<Map<String, Any>>) {
        forEach {
            it.onHandleStart(id, response, result)
        }
    }

    override fun onHandleEnd(handleResult: Result<Map<String, Any>>) {
        forEach {
            it.onHandleEnd(id, handleResult)
        }

    }

    override fun onGt4Success(passed: Boolean, response: String) {
        forEach {
            it.onGt4Success(id, passed, response)
        }
    }

    override fun onGt4WebViewShowing() {
        forEach {
            it.onGt4WebViewShowing(id)
        }
    }

    override fun onGt4Fail(response: String) {
        forEach {
            it.onGt4Fail(id, response)
        }
    }

    override fun onMessageStart() {
        forEach {
            it.onMessageStart(id)
        }
    }

    override fun onMessageAccountFocus(scope: MessageScope) {
        forEach {
            it.onMessageAccountFocus(id, scope)
        }
    }

    override fun onMessageCodeFocus(scope: MessageScope) {
        forEach {
            it.onMessageCodeFocus(id, scope)
        }
    }

    override fun onMessageOkClick(scope: MessageScope) {
        forEach {
            it.onMessageOkClick(id, scope)
        }
    }

    override fun onMessageSendCodeClick(scope: MessageScope) {
        forEach {
            it.onMessageSendCodeClick(id, scope)
        }
    }

    override fun onMessageCloseClick(scope: MessageScope) {
        forEach {
            it.onMessageCloseClick(id, scope)
        }
    }

    override fun onMessageEnd() {
        forEach {
            it.onMessageEnd(id)
        }
    }

    override fun onDenyStart() {
        forEach {
            it.onDenyStart(id)
        }
    }

    override fun onDenyCloseClick() {
        forEach {
            it.onDenyCloseClick(id)
        }
    }

    override fun onDenyEnd() {
        forEach {
            it.onDenyEnd(id)
        }
    }

    /**
     * A null content is forwarded as is; listeners must handle it.
     */
    override fun onSecondVerifyStart(content: String?) {
        forEach {
            it.onSecondVerifyStart(id, content)
        }
    }

    override fun onSecondVerifyExitClick() {
        forEach {
            it.onSecondVerifyExitClick(id)
        }
    }

    override fun onSecondVerifyRetryClick() {
        forEach {
            it.onSecondVerifyRetryClick(id)
        }
    }

    override fun onSecondVerifyEnd() {
        forEach {
            it.onSecondVerifyEnd(id)
        }
    }
}
