/*
 * Handles one scanned code for the view. It starts on the main thread and logs the request with
 * the token blanked out. It then runs the scan call on the IO dispatcher through a Retrofit
 * QrCodeService built from the Bff client's base URL. On the main thread again, it gives the
 * optional dispatcher a map-shaped copy of the result, then tells the view about the error or the
 * success.
 */
package com.dalmeto.sdk.scanlogin.internal.scan

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.gson
import com.dalmeto.sdk.scanlogin.ScanLoginEventDispatcher
import com.dalmeto.sdk.scanlogin.internal.QrCodeService
import com.dalmeto.sdk.scanlogin.internal.Slog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Defaults to GlobalScope, so work launched here is not cancelled with the view unless the caller
 * passes its own scope.
 */
internal class ScanCodePresenter(internal val view: ScanContract.View,
                                 internal val dispatcher: ScanLoginEventDispatcher? = null,
                                 private val scope: CoroutineScope = GlobalScope): ScanContract.Presenter {

    override fun acceptScanText(data: ScanRequestData) {
        scope.launch(Dispatchers.Main) {
            val qrcode = data.qrcode
            // The token is nulled in a copy so it does not reach the log line.
            Slog.i("${data.copy(token = null)}, id=$qrcode")
            val result = withContext(Dispatchers.IO) {
                // Throws IllegalArgumentException inside the coroutine if the base URL was never
                // set, so no request is made.
                val baseUrl = requireNotNull(Bff.client.builder.baseUrl) {
                    "BffClient.Builder#setBaseUrl(String) no invocation"
                }
                val service = Bff.retrofit(baseUrl).create(QrCodeService::class.java)
                service.scan(qrcode, data.nid, data.token, data.accountType)
            }

            dispatcher?.let {
                // The dispatcher receives the response re-parsed into a generic map payload
                val json = gson.toJson(result)
                // A JSON round trip turns the typed result into a generic map. If that fails, the
                // warning is logged and the dispatcher is not called.
                val converted: Result<Map<String, Any>>? = try {
                    gson.fromJson<Result<Map<String, Any>>>(json,
                            object : TypeToken<Result<Map<String, Any>>>() {}.type)
                } catch (e: Exception) {
                    RcLog.w(throwable = e)
                    null
                }
                converted?.let { c -> it.onScanResponse(qrcode, c) }
            }

            if (!result.success) {
                // A failure with code -12 goes to onNetError. Any other failure shows the server's
                // info text.
                if (result.code == -12) {
                    view.onNetError()
                } else {
                    view.onDisplayError(result.info)
                }
            } else {
                // Null data becomes an empty ScanResponse, so the view always gets a non-null
                // response.
                view.onScanSuccess(qrcode, result.data ?: ScanResponse())
            }
        }
    }
}
