/*
 * Declares the Retrofit endpoints for looking up and adding real-name details, reporting online
 * time and setting a birthday. Each one is a form-encoded POST that carries nid and token. The
 * first three decode into BaseResult<YouthMsgResult>, and setBirthday decodes into
 * BaseResult<Object>. AntiAddictionService builds proxies of this interface through
 * NetworkModule.create and runs the calls.
 */
package com.dalmeto.bfflogin.imp;

import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AntiAddictionNetworkApi {

    @FormUrlEncoded
    @POST("/v1/user/real/get")
    Call<BaseResult<YouthMsgResult>> getRealNameInfo(@Field("nid") String nid, @Field("token") String token,
                                                     @Field("platform") String platform);

    @FormUrlEncoded
    @POST("/v1/user/real/add")
    Call<BaseResult<YouthMsgResult>> addRealNameInfo(@Field("nid") String nid, @Field("token") String token,
                                                     @Field("realid") String realid,
                                                     @Field("realname") String realname,
                                                     @Field("platform") String platform);

    /**
     * Retrofit writes the long delta and the int isLogout into the form body as their text form.
     */
    @FormUrlEncoded
    @POST("/v1/user/youth/report/online")
    Call<BaseResult<YouthMsgResult>> reportOnline(@Field("nid") String nid, @Field("token") String token,
                                                  @Field("delta") long delta, @Field("is_logout") int isLogout,
                                                  @Field("platform") String platform);

    /**
     * The payload is untyped, so callers can read only the code and info fields.
     */
    @FormUrlEncoded
    @POST("/v1/user/birthday/set")
    Call<BaseResult<Object>> setBirthday(@Field("nid") String nid, @Field("token") String token,
                                         @Field("birthday") String birthday);
}
