/*
 * Sends scan-login lifecycle events to a fixed list of listeners, passing this dispatcher's id as
 * the first argument of each callback. Every override hands a lambda to the private forEach. That
 * method either launches one coroutine in the current scope, which calls all listeners in list
 * order, or calls them directly on the caller's thread when no scope is set. The scope is a
 * mutable property, so it can be assigned after construction and then applies only to later
 * events.
 */
package com.dalmeto.sdk.scanlogin.internal

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.scanlogin.ScanLoginEventDispatcher
import com.dalmeto.sdk.scanlogin.ScanLoginListener
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.internal.toHexString

class ScanLoginEventDispatcherImpl(
    private val listeners: List<ScanLoginListener>,
    override val id: String = Random().nextLong().toHexString(),
    override var scope: CoroutineScope? = null
) : ScanLoginEventDispatcher {

    // Notifies every listener inside the scope if one is set, otherwise right away.
    private fun forEach(action: ScanLoginListener.() -> Unit) {
        // scope?.launch returns a Job when a scope exists and null otherwise, and that null check
        // alone picks the direct path. With a scope, the method returns once the coroutine is
        // launched, and listeners run whenever the scope's dispatcher schedules them.
        if (scope?.launch {
                listeners.forEach(action)
            } == null) {
            listeners.forEach(action)
        }
    }

    override fun onStart() = forEach {
        onStart(id)
    }

    override fun onScanBegin() = forEach {
        onScanBegin(id)
    }

    override fun onScanResult(format: String, text: String) = forEach {
        onScanResult(id, format, text)
    }

    override fun onScanResponse(code: String, bffResult: Result<Map<String, Any>>) = forEach {
        onScanResponse(id, code, bffResult)
    }

    override fun onScanBackClick() = forEach {
        onScanBackClick(id)
    }

    override fun onScanBackFromAuth() = forEach {
        onScanBackFromAuth(id)
    }

    override fun onScanCanceled() = forEach {
        onScanCanceled(id)
    }

    override fun onScanSuccess() = forEach {
        onScanSuccess(id)
    }

    override fun onScanError(e: Throwable) = forEach {
        onScanError(id, e)
    }

    override fun onScanFinished() = forEach {
        onScanFinished(id)
    }


    override fun onAuthBegin() = forEach {
        onAuthBegin(id)
    }

    override fun onAuthResponse(code: String, bffResult: Result<Map<String, Any>>) = forEach {
        onAuthResponse(id, code, bffResult)
    }

    override fun onAuthBackClick() = forEach {
        onAuthBackClick(id)
    }

    override fun onAuthCancelClick() = forEach {
        onAuthCancelClick(id)
    }

    override fun onAuthAuthClick() = forEach {
        onAuthAuthClick(id)
    }

    override fun onAuthCustomServiceClick() = forEach {
        onAuthCustomServiceClick(id)
    }

    override fun onAuthCanceled() = forEach {
        onAuthCanceled(id)
    }

    override fun onAuthSuccess() = forEach {
        onAuthSuccess(id)
    }

    override fun onAuthFinished() = forEach {
        onAuthFinished(id)
    }


    override fun onError(e: Throwable) = forEach {
        onError(id, e)
    }

    override fun onEnd() = forEach {
        onEnd(id)
    }
}
