/*
 * Delegates each ScanLoginListener callback to a base listener with the same id and arguments.
 * This gives a decorator that subclasses extend by overriding only the events they want to alter,
 * log or filter before or after calling super.
 */
package com.dalmeto.sdk.scanlogin

import com.dalmeto.sdk.bff.Result

/**
 * Unlike the interface defaults, every method here forwards, so a subclass that overrides one
 * without calling super drops that event for base.
 */
open class ScanLoginListenerWrapper(val base: ScanLoginListener): ScanLoginListener {
    override fun onStart(id: String) { base.onStart(id) }
    override fun onScanBegin(id: String) { base.onScanBegin(id) }
    override fun onScanBackFromAuth(id: String) { base.onScanBackFromAuth(id) }
    override fun onScanResult(id: String, format: String, text: String) { base.onScanResult(id, format, text) }
    /**
     * Arguments pass through as given, so base receives the very same bffResult object.
     */
    override fun onScanResponse(id: String, code: String, bffResult: Result<Map<String, Any>>) { base.onScanResponse(id, code, bffResult) }
    override fun onScanBackClick(id: String) { base.onScanBackClick(id) }
    override fun onScanSuccess(id: String) { base.onScanSuccess(id) }
    override fun onScanError(id: String, e: Throwable) { base.onScanError(id, e) }
    override fun onScanFinished(id: String) { base.onScanFinished(id) }
    override fun onScanCanceled(id: String) { base.onScanCanceled(id) }
    override fun onAuthBegin(id: String) { base.onAuthBegin(id) }
    override fun onAuthCancelClick(id: String) { base.onAuthCancelClick(id) }
    override fun onAuthAuthClick(id: String) { base.onAuthAuthClick(id) }
    override fun onAuthBackClick(id: String) { base.onAuthBackClick(id) }
    override fun onAuthCustomServiceClick(id: String) { base.onAuthCustomServiceClick(id) }
    override fun onAuthResponse(id: String, code: String, bffResult: Result<Map<String, Any>>) { base.onAuthResponse(id, code, bffResult) }
    override fun onAuthSuccess(id: String) { base.onAuthSuccess(id) }
    override fun onAuthCanceled(id: String) { base.onAuthCanceled(id) }
    override fun onAuthFinished(id: String) { base.onAuthFinished(id) }
    override fun onError(id: String, e: Throwable) { base.onError(id, e) }
    /**
     * onEnd is forwarded like the rest; the wrapper keeps no record of whether a run has ended.
     */
    override fun onEnd(id: String) { base.onEnd(id) }
}
