/*
 * Declares the event sink that one scan-login run reports to: each method marks a step of the scan
 * or auth stage, and id names the run. The create factory builds the default implementation from a
 * listener list, an id and an optional coroutine scope.
 */
package com.dalmeto.sdk.scanlogin

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.scanlogin.internal.ScanLoginEventDispatcherImpl
import kotlinx.coroutines.CoroutineScope
import okhttp3.internal.toHexString
import java.util.Random

/**
 * 登录流程事件转发
 */
interface ScanLoginEventDispatcher {

    val id: String

    fun onStart()
    fun onScanBegin()
    fun onScanBackFromAuth()
    fun onScanResult(format: String, text: String)
    fun onScanResponse(code: String, bffResult: Result<Map<String, Any>>)
    fun onScanBackClick()
    fun onScanSuccess()
    fun onScanError(e: Throwable)
    fun onScanFinished()
    fun onScanCanceled()
    fun onAuthBegin()
    fun onAuthCancelClick()
    fun onAuthAuthClick()
    fun onAuthBackClick()
    fun onAuthCustomServiceClick()
    fun onAuthResponse(code: String, bffResult: Result<Map<String, Any>>)
    fun onAuthSuccess()
    fun onAuthCanceled()
    fun onAuthFinished()
    fun onError(e: Throwable)
    fun onEnd()

    var scope: CoroutineScope?

    companion object {
        // By default the id is a random 64-bit value written as hex, so each run gets its own tag.
        fun create(listeners: List<ScanLoginListener>, id: String = Random().nextLong().toHexString(), scope: CoroutineScope? = null): ScanLoginEventDispatcher = ScanLoginEventDispatcherImpl(listeners, id, scope)
    }
}
