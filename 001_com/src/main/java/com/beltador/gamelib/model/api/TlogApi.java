/*
 * Retrofit endpoint definitions that send log text to a caller-supplied absolute URL, each
 * returning a Flowable of BaseSvrResult. The POST variants form-encode the text as field tlog,
 * optionally adding headers from a map. The GET variants put the text in the tlog query parameter,
 * and sendTestTlog also adds userId.
 */
package com.beltador.gamelib.model.api;

import com.beltador.gamelib.annotation.RiskCheckConfig;
import com.beltador.gamelib.model.bean.BaseSvrResult;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

@RiskCheckConfig
public interface TlogApi {
    @FormUrlEncoded
    @POST
    Flowable<BaseSvrResult> post(@Url String url, @Field("tlog") String tlog);

    @FormUrlEncoded
    @POST
    Flowable<BaseSvrResult> post(@HeaderMap Map<String, String> map, @Url String url, @Field("tlog") String data);

    //test
    @FormUrlEncoded
    @POST
    Flowable<BaseSvrResult> postTest(@HeaderMap Map<String, String> map, @Url String url, @Field("tlog") String data);

    @GET
    Flowable<BaseSvrResult> sendTlog(@Url String url, @Query("tlog") String log);

    //test
    @GET
    Flowable<BaseSvrResult> sendTestTlog(@Url String url, @Query("tlog") String log, @Query("userId") String userId);
}
