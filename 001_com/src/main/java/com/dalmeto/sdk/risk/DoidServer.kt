package com.dalmeto.sdk.risk

import com.google.gson.JsonObject
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.bff.annotations.DoidNoReport

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * DOID接口提供者
 */
@DoidNoReport
internal interface DoidServer {

    /**
     * 获取设备序列号
     */
    @POST("/v1/risk/hd/get")
    @FormUrlEncoded
    suspend fun getDoid(
        @Field("information") information: String,
        @Field("third_device_id") third_device_id: String,
    ): Result<Map<String, String>>

    /**
     * 检测DOID
     */
    @POST("/v1/risk/ds/check")
    @FormUrlEncoded
    suspend fun doidVerify(@Field("DOID") id: String): JsonObject
}
