package com.dalmeto.sdk.risk

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.bff.annotations.ClearText
import com.dalmeto.sdk.bff.annotations.DoidNoReport

import okhttp3.ResponseBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 风控图片验证接口提供者
 */
@DoidNoReport
internal interface FigureServer {
    /**
     * 异步静默过验证码
     */
    @POST("/v1/risk/captcha/g/check")
    @FormUrlEncoded
    suspend fun check(
        @Field("captcha_id") captcha_id: String,
        @Field("number") number: String,
        @Field("token") token: String,
        @Field("time") time: String,
        @Field("captcha") captcha: String,
        @Field("nonce") nonce: String
    ): ResponseBody

    /**
     * 初始化验证码
     */
    @ClearText
    @POST("/v1/risk/biz/init")
    suspend fun init(): Result<Captcha>
}
