/*
 * Declares the anti-cheat service contract. Implementations supply init, login, pause and resume,
 * the report-data getters and raw ioctl. The default methods build command queries on top of
 * ioctl. ioctl2 decodes the returned bytes as UTF-8, so each query helper returns null whenever
 * ioctl does.
 */
package com.dalmeto.sdk.ac

import com.dalmeto.sdk.ac.ext.AcCmd
import com.dalmeto.sdk.ac.ext.AcScanInfo
import com.dalmeto.sdk.ac.ext.AccountType
import com.dalmeto.sdk.core.service.XService

interface AcService : XService {

    fun init(gameId: Int, gameKey: String)

    fun login(accountType: AccountType, openId: String)

    fun onAppPause()

    fun onAppResume()

    fun getReportData1(): ByteArray

    fun getReportData2(): ByteArray

    fun getReportData4(token: Int): AcScanInfo


    fun userAgreedPS(): String? {
        return ioctl2(AcCmd.CommQuery, "UserAgreedPS")
    }

    fun startSecScan(): String? {
        return ioctl2(AcCmd.CommQuery, "StartSecScan")
    }

    fun emulateInfo(): String? {
        return ioctl2(
            AcCmd.IsEmulator,
            "files_dir=/data/data/package_name/files|wait=1"
        )
    }

    fun ioctl2(cmd: AcCmd, parameter: String): String? {
        return ioctl(cmd, parameter)?.let {
            String(it, Charsets.UTF_8)
        }
    }

    fun ioctl(cmd: AcCmd, parameter: String): ByteArray?

    fun allowAPKCollect(): String? {
        return ioctl2(AcCmd.CommQuery, "AllowAPKCollect")
    }

    /**
     * The query result is decoded and then thrown away.
     */
    fun enableGameReport() {
        ioctl2(AcCmd.CommQuery, "EnableGameReport")
    }
}
