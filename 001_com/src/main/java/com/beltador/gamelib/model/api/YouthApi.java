/*
 * Retrofit interface for the youth server: a login check and the online-time report, both
 * form-encoded POSTs keyed by nid and token.
 */
package com.beltador.gamelib.model.api;

import com.beltador.gamelib.model.bean.result.YouthResult;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The anti-addiction server. */
public interface YouthApi {
    /**
     * udid and msisdn may be null; Retrofit leaves null fields out of the form.
     */
    @FormUrlEncoded
    @POST("/v1/youth/login/check")
    Flowable<YouthResult> checkLogin(@Field("nid") String nid, @Field("token") String token, @Field("area_code") String areaCode,
                                     @Field("udid") String udid, @Field("msisdn") String msisdn);

    /** Reports the seconds played since the last report. */
    @FormUrlEncoded
    @POST("/v1/youth/online/report")
    Flowable<YouthResult> reportOnline(@Field("nid") String nid, @Field("token") String token, @Field("online") long online,
                                       @Field("area_code") String areaCode, @Field("udid") String udid);
}
