/*
 * Turns scan-login lifecycle callbacks into analytics events for the QR scan page and the
 * authorization page, and passes each one to reportAction as a flat map. Several fields carry
 * state across callbacks. onStart resets the timestamps and flags, onScanBegin and onAuthBegin
 * record start times in seconds, and the close events compute time on page from those start times.
 * Once onScanFinished has run, onAuthFinished moves the scan start forward by the auth duration.
 */
package com.dalmeto.sdk.scanlogin.xsdk

import android.os.SystemClock
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.scanlogin.ScanLoginListener

/**
 * @description 上报数据
 */
class QrLoginReport(
    private val reportAction: (Map<String, Any?>) -> Unit
) : ScanLoginListener {
    companion object {
        private const val QR_PAGE = "ScanQRPage"
        private const val AUTH_PAGE = "UserAuthPage"
    }

    /**
     * These are whole seconds of elapsedRealtime, and zero means the page has not begun in this
     * session.
     */
    private var authBeginTimeStamp = 0L
    private var scanBeginTimeStamp = 0L
    private var scanFinished = false
    private var scanOpened = false

    /**
     * Every event carries modelName SCAN and isLauncher 0. A null pageName, actionType or
     * elementName is stored in the map as null rather than omitted.
     */
    private fun report(
        pageName: String? = null,
        actionType: String? = null,
        elementName: String? = null,
        timeOnPages: Long = 0,
        eventResult: Int? = null,
        extra: String? = null
    ) {
        // Without an explicit result, open/click/close actions count as successful
        val result = if (eventResult != null) {
            eventResult
        } else if (actionType == "open" || actionType == "click" || actionType == "close") {
            1
        } else 0
        val map = mutableMapOf<String, Any?>(
            "modelName" to "SCAN",
            "isLauncher" to 0,
            "pageName" to pageName,
            "actionType" to actionType,
            "elementName" to elementName,
            "timeOnPages" to timeOnPages,
            "eventResult" to result,
            "extra" to extra
        )
        reportAction(map)
    }

    private fun Boolean.getInt(): Int {
        return if (this) 1 else 0
    }

    /**
     * Clearing everything here keeps a reused instance from carrying times or flags from an
     * earlier session.
     */
    override fun onStart(id: String) {
        scanBeginTimeStamp = 0
        authBeginTimeStamp = 0
        scanOpened = false
        scanFinished = false
    }

    override fun onScanBegin(id: String) {
        scanOpened = true
        scanBeginTimeStamp = SystemClock.elapsedRealtime() / 1000
        report(pageName = QR_PAGE, actionType = "open")
    }

    override fun onScanBackClick(id: String) {
        report(QR_PAGE, "click", "closebutton")
    }

    override fun onScanResponse(id: String, code: String, bffResult: Result<Map<String, Any>>) {
        // The success flag of the response becomes eventResult 1 or 0.
        report(QR_PAGE, "router", "scansuccess", eventResult = bffResult.success.getInt())
    }

    override fun onScanCanceled(id: String) {
        val currentTimeStamp = SystemClock.elapsedRealtime() / 1000
        // For example, a scan begun at 100 s and cancelled at 130 s reports 30. The floor at zero
        // covers a start that onAuthFinished pushed past the current time.
        val ts = currentTimeStamp - scanBeginTimeStamp
        report(QR_PAGE, "close", timeOnPages = ts.coerceAtLeast(0))
    }

    override fun onScanError(id: String, e: Throwable) {
        // This call passes no actionType, so eventResult falls to 0.
        report(QR_PAGE, extra = e.message)
    }

    override fun onScanFinished(id: String) {
        scanFinished = true
    }

    override fun onAuthBegin(id: String) {
        authBeginTimeStamp = SystemClock.elapsedRealtime() / 1000
        report(AUTH_PAGE, "open")
    }

    override fun onAuthAuthClick(id: String) {
        report(AUTH_PAGE, "click", "agreeauthbutton")
    }

    override fun onAuthBackClick(id: String) {
        report(AUTH_PAGE, "click", "returnbutton")
    }

    override fun onAuthCancelClick(id: String) {
        report(AUTH_PAGE, "click", "cancelbutton")
    }

    override fun onAuthFinished(id: String) {
        val currentTimeStamp = SystemClock.elapsedRealtime() / 1000
        val ts = currentTimeStamp - authBeginTimeStamp
        // Time spent on the auth page is excluded from the scan page duration
        if (scanFinished) {
            // For example, if the scan began at 100 and auth took 40 s, the scan start becomes
            // 140, and a scan close at 150 reports 10 s instead of 50.
            scanBeginTimeStamp += ts
        }
        report(AUTH_PAGE, "close", timeOnPages = ts.coerceAtLeast(0))
    }

    override fun onError(id: String, e: Throwable) {
        // Before the scan page opened, an error is recorded as a failed open of that page.
        // Afterwards it is sent with no page or action.
        if (!scanOpened) {
            report(QR_PAGE, "open", eventResult = 0, extra = e.message)
        } else {
            report(extra = e.message)
        }
    }

}
