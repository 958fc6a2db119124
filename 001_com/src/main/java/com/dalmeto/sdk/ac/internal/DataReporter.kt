/*
 * Declares a reporter that opens a connection, posts typed payloads carrying player identifiers
 * and raw bytes, then closes; each type carries its operation string.
 */
package com.dalmeto.sdk.ac.internal

interface DataReporter {

    fun openConnection()

    fun closeConnection()

    fun post(data: AceData)

    class AceData(
        val type: DataType,
        val openid: String?,
        val roleid: String?,
        val zoneid: String?,
        val channel: String?,
        val data: ByteArray
    )

    enum class DataType(val value: String) {
        DATA1("reportdata1"),
        DATA2("reportdata2"),
        DATA4("reportdata4")
    }
}
