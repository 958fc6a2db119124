/*
 * Retrofit service that posts a form-encoded resource entry code to fetch age policy entries.
 */
package com.dalmeto.usaage

import com.dalmeto.sdk.bff.Result
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GoogleConfigApi {
    @FormUrlEncoded
    @POST("v1/user/resource_entry")
    suspend fun getPolicy(
        @Field("resource_entry_code") code: String = "America_Age_Policy_Parameter"
    ): Result<AgePolicyEntryList>
}
