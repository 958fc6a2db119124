/*
 * Declares the callbacks a client can register with ScanLogin to follow a scan-login run. Every
 * method has an empty default body, so an implementation overrides only the events it needs.
 */
package com.dalmeto.sdk.scanlogin

import com.dalmeto.sdk.bff.Result

/**
 * 登录流程事件监听，可根据需要自定义实现
 */
interface ScanLoginListener {
    /**
     * Each callback takes the run's id as its first argument, which lets one listener tell apart
     * events from different runs.
     */
    fun onStart(id: String) {}
    fun onScanBegin(id: String) {}
    fun onScanBackFromAuth(id: String) {}
    fun onScanResult(id: String, format: String, text: String) {}
    fun onScanResponse(id: String, code: String, bffResult: Result<Map<String, Any>>) {}
    fun onScanBackClick(id: String) {}
    fun onScanSuccess(id: String) {}
    fun onScanError(id: String, e: Throwable) {}
    fun onScanFinished(id: String) {}
    fun onScanCanceled(id: String) {}
    fun onAuthBegin(id: String) {}
    fun onAuthCancelClick(id: String) {}
    fun onAuthAuthClick(id: String) {}
    fun onAuthBackClick(id: String) {}
    fun onAuthCustomServiceClick(id: String) {}
    fun onAuthResponse(id: String, code: String, bffResult: Result<Map<String, Any>>) {}
    fun onAuthSuccess(id: String) {}
    fun onAuthCanceled(id: String) {}
    fun onAuthFinished(id: String) {}
    fun onError(id: String, e: Throwable) {}
    fun onEnd(id: String) {}
}
