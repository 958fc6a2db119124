package com.dalmeto.sdk.risk

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.bff.annotations.DoidNoReport

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 风控短信验证接口提供者
 */
@DoidNoReport
internal interface MessageServer {

    /**
     * 向输入手机号发送验证码
     */
    @POST("/v1/risk/phone/check")
    @FormUrlEncoded
    suspend fun sendCode(
        @Field("nonce") nonce: String,
        @Field("phone") phone: String,
        @Field("scene") scene: String = "risk_phone_check"
    ): Result<*>

    /**
     * 验证验证码
     */
    @POST("/v1/risk/code/check")
    @FormUrlEncoded
    suspend fun check(
        @Field("nonce") nonce: String,
        @Field("code") code: String,
    ): Result<Map<String, Any>>
}
