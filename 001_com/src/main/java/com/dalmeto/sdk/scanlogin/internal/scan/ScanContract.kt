/*
 * Links the scan presenter, which takes scan input, to the view it reports one of three outcomes
 * to.
 */
package com.dalmeto.sdk.scanlogin.internal.scan

internal class ScanContract {
    interface Presenter {
        fun acceptScanText(data: ScanRequestData)
    }

    interface View {
        fun onDisplayError(msg: String?)

        fun onNetError()

        fun onScanSuccess(qrcode: String, response: ScanResponse)
    }

}
