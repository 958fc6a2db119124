/*
 * Retrofit interface whose two calls take a full URL at run time. GET sends the map as query
 * parameters, POST as form fields.
 */
package com.dalmeto.cross.imp.network;

import com.dalmeto.cross.api.bean.BaseResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface CrossNetworkApi {

    /**
     * GET请求
     */
    @GET
    Call<BaseResult<Object>> get(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * FORM请求
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult<Object>> post(@Url String url, @FieldMap Map<String, Object> params);

}
