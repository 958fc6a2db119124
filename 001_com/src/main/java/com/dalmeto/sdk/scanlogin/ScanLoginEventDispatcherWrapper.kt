/*
 * Forwards every dispatcher call, the id and the scope to a base dispatcher unchanged. A subclass
 * can override just the events it wants to intercept and call super to keep base informed.
 */
package com.dalmeto.sdk.scanlogin

import com.dalmeto.sdk.bff.Result
import kotlinx.coroutines.CoroutineScope

/**
 * All members are open; an override that skips the super call stops that event from reaching base.
 */
open class ScanLoginEventDispatcherWrapper(val base: ScanLoginEventDispatcher): ScanLoginEventDispatcher {
    /**
     * The id comes from base, so wrapped and unwrapped events carry the same run id.
     */
    override val id: String
        get() = base.id
    override fun onStart() { base.onStart() }
    override fun onScanBegin() { base.onScanBegin() }
    override fun onScanBackFromAuth() { base.onScanBackFromAuth() }
    override fun onScanResult(format: String, text: String) { base.onScanResult(format, text) }
    override fun onScanResponse(code: String, bffResult: Result<Map<String, Any>>) { base.onScanResponse(code, bffResult) }
    override fun onScanBackClick() { base.onScanBackClick() }
    override fun onScanSuccess() { base.onScanSuccess() }
    override fun onScanError(e: Throwable) { base.onScanError(e) }
    override fun onScanFinished() { base.onScanFinished() }
    override fun onScanCanceled() { base.onScanCanceled() }
    override fun onAuthBegin() { base.onAuthBegin() }
    override fun onAuthCancelClick() { base.onAuthCancelClick() }
    override fun onAuthAuthClick() { base.onAuthAuthClick() }
    override fun onAuthBackClick() { base.onAuthBackClick() }
    override fun onAuthCustomServiceClick() { base.onAuthCustomServiceClick() }
    override fun onAuthResponse(code: String, bffResult: Result<Map<String, Any>>) { base.onAuthResponse(code, bffResult) }
    override fun onAuthSuccess() { base.onAuthSuccess() }
    override fun onAuthCanceled() { base.onAuthCanceled() }
    override fun onAuthFinished() { base.onAuthFinished() }
    override fun onError(e: Throwable) { base.onError(e) }
    override fun onEnd() { base.onEnd() }
    /**
     * The wrapper holds no scope of its own: reads and writes go straight to base, so setting it
     * here also changes base's scope.
     */
    override var scope: CoroutineScope?
        get() = base.scope
        set(value) { base.scope = value }
}
