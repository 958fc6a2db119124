package com.dalmeto.sdk.discord.xsdk

import com.dalmeto.sdk.bff.Result
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * BFF calls of the Discord presence: the client config (read at data.config.discord) and a
 * Discord access token for the logged-in account (read at data.oauth.access_token).
 */
internal interface ClientConfig {
    @POST("/v1/client/config")
    suspend fun init(): Result<Map<String, Any?>>

    @FormUrlEncoded
    @POST("/v1/user/discord/refresh")
    suspend fun discordRefresh(@Field("nid") nid: String, @Field("token") token: String): Result<Map<String, Any?>>
}
