/*
 * Implements AcService by passing each call straight to a native method from the two libraries
 * loaded when an instance is built. No state is kept on the Kotlin side. ioctl sends the command's
 * numeric code, and login sends the account type's number together with the open id.
 */
package com.dalmeto.sdk.ac

import com.dalmeto.sdk.ac.ext.AcCmd
import com.dalmeto.sdk.ac.ext.AcScanInfo
import com.dalmeto.sdk.ac.ext.AccountType

internal class AnoServiceImpl : AcService {

    /**
     * Runs on each construction. If either library cannot be found, System.loadLibrary throws
     * UnsatisfiedLinkError and no instance is created.
     */
    init {
        System.loadLibrary("anogs")
        System.loadLibrary("pppc_ano")
    }

    private external fun native_init(gameId: Int, gameKey: String)
    private external fun native_set_userinfo(gameId: Int, gameKey: String)
    private external fun native_pause()
    private external fun native_resume()
    private external fun native_get_report_data(): ByteArray
    private external fun native_get_report_data2(): ByteArray
    private external fun native_get_report_data4(token: Int): AcScanInfo
    private external fun native_ioctl(request: Int, param: String): ByteArray?

    override fun init(gameId: Int, gameKey: String) {
        native_init(gameId, gameKey)
    }

    override fun onAppPause() {
        native_pause()
    }

    override fun onAppResume() {
        native_resume()
    }

    override fun getReportData1(): ByteArray {
        return native_get_report_data()
    }

    override fun getReportData2(): ByteArray {
        return native_get_report_data2()
    }

    override fun getReportData4(token: Int): AcScanInfo {
        return native_get_report_data4(token)
    }

    override fun ioctl(cmd: AcCmd, parameter: String): ByteArray? {
        // Sends cmd.cmd rather than the ordinal, so CommQuery sends 18.
        return native_ioctl(cmd.cmd, parameter)
    }

    override fun login(accountType: AccountType, openId: String) {
        native_set_userinfo(accountType.type, openId)
    }

    private fun createScanInfo(status: Int, data: ByteArray): AcScanInfo {
        return AcScanInfo(status, data)
    }
}
