/*
 * Retrofit endpoints of the config service. init is a parameterless POST marked ClearText, and
 * getPatchList posts its map as form fields.
 */
package com.dalmeto.bffconfig;

import com.dalmeto.bffconfig.bean.BaseResult;
import com.dalmeto.bffconfig.bean.InitResult;
import com.dalmeto.sdk.bff.annotations.ClearText;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IConfigNetworkApi {
    @ClearText
    @POST("/v1/accessories/init")
    Call<BaseResult<InitResult>> init();

    @FormUrlEncoded
    @POST("/v1/accessories/gameconfig/patchlist_v2")
    Call<BaseResult<Object>> getPatchList(@FieldMap Map<String, Object> params);
}
