/*
 * Declares a Retrofit call that POSTs the map as form fields to a full URL given per call, with
 * the Authorization header given per call, and returns the raw response body.
 */
package com.dalmeto.sdk.login.ps.impl.network;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IPlayStationService {
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST
    Call<ResponseBody> getAccessToken(@Url String path, @Header("Authorization") String auth, @FieldMap Map<String,Object> map);
}
