/*
 * Declares a single endpoint that posts nid and token as form fields and returns a BaseResult with
 * an untyped payload.
 */
package com.dalmeto.bfflogin.imp;

import com.dalmeto.bfflogin.api.bean.BaseResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LongConnectionNetworkApi {
    @FormUrlEncoded
    @POST("/v1/user/comet/acquire")
    Call<BaseResult<Object>> acquire(@Field("nid") String nid, @Field("token") String token);
}
