package com.dalmeto.sdk.risk

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.bff.annotations.ClearText
import com.dalmeto.sdk.bff.annotations.DoidNoReport

import retrofit2.http.POST

/**
 * 风控接口提供者
 */
@DoidNoReport
internal interface RcServer{
   /**
     * 初始化验证码
     */
    @ClearText
    @POST("/v1/risk/biz/init")
    suspend fun init(): Result<Captcha>

}
