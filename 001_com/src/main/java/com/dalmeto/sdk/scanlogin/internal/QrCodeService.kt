/*
 * Retrofit declaration of the QR-code login endpoints: generate a code, report a scan, authorize,
 * cancel and poll the status. Each call is a form-encoded POST run as a suspend function, and each
 * returns its body in a Result wrapper.
 */
package com.dalmeto.sdk.scanlogin.internal

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.scanlogin.internal.scan.ScanResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface QrCodeService {
    @FormUrlEncoded
    @POST("/v1/user/qrcode/generate")
    suspend fun generate(
        @Field("action") action: String,
        @Field("device_name") device: String
    ): Result<Map<String, Any>>

    /**
     * accountType is sent as -1 unless given; nid and token may be null, and Retrofit leaves null
     * fields out of the form.
     */
    @FormUrlEncoded
    @POST("/v1/user/qrcode/scan")
    suspend fun scan(
        @Field("qrcode_id") id: String,
        @Field("nid") nid: String?,
        @Field("token") token: String?,
        @Field("account_type") accountType: Int = -1
    ): Result<ScanResponse>

    @FormUrlEncoded
    @POST("/v1/user/qrcode/authorize")
    suspend fun auth(
        @Field("qrcode_id") id: String,
        @Field("nid") nid: String?,
        @Field("token") token: String?,
        @Field("account_type") accountType: Int = -1
    ): Result<Any?>

    @FormUrlEncoded
    @POST("/v1/user/qrcode/cancel")
    suspend fun cancel(@Field("qrcode_id") id: String): Result<Map<String, Any>>

    @FormUrlEncoded
    @POST("/v1/user/qrcode/status")
    suspend fun status(@Field("qrcode_id") id: String): Result<Map<String, Any>>
}
