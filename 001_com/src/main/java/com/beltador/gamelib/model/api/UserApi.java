/*
 * Retrofit interface for the account server, with every call a form-encoded POST. Most calls
 * return Flowable, while the captcha pair returns Observable. Calls taking a map send its entries
 * as form fields, so the caller owns those keys.
 */
package com.beltador.gamelib.model.api;

import com.beltador.gamelib.model.bean.BaseSvrResult;
import com.beltador.gamelib.model.bean.CheckTPResult;
import com.beltador.gamelib.model.bean.GuestBindResult;
import com.beltador.gamelib.model.bean.RenewResult;
import com.beltador.gamelib.model.bean.result.RefreshTokenResult;
import com.beltador.gamelib.model.bean.result.RiskResult;
import com.beltador.gamelib.model.bean.result.TakeOverCodeUseResult;

import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The account server: risk and captcha checks, tokens, third-party takeover and guest binding. */
public interface UserApi {
    /**
     * type selects the check. Retrofit leaves out of the form any of token, account, phone or
     * extra passed as null.
     */
    @FormUrlEncoded
    @POST("/v1/user/risk/info")
    Flowable<RiskResult> riskInfo(@Field("type") int type, @Field("token") String token, @Field("account") String account,
                                  @Field("phone") String phone, @Field("extra") String extra);

    /** Answers the raw captcha-init JSON, read as a CaptchaInitResult and handed to the captcha. */
    @FormUrlEncoded
    @POST("/v1/user/captcha/init")
    Observable<String> captchaInit(@Field("channel") String channel, @Field("nid") String nid, @Field("account") String account,
                                   @Field("phone") String phone, @Field("extra") String extra, @Field("handle") int handle);

    /**
     * The captcha map's entries join the form next to the fixed fields, so a map key repeating a
     * fixed name sends both values.
     */
    @FormUrlEncoded
    @POST("/v1/user/captcha/verify")
    Observable<BaseSvrResult> captchaVerify(@Field("channel") String channel, @Field("nid") String nid, @Field("account") String account,
                                            @Field("phone") String phone, @FieldMap Map<String, String> captcha, @Field("handle") int handle);

    /**
     * Both token calls send the refresh token under the same form key, refresh_token, but parse
     * different result types.
     */
    @FormUrlEncoded
    @POST("/v1/user/token/renewal")
    Flowable<RenewResult> renewal(@Field("refresh_token") String jwt);

    @FormUrlEncoded
    @POST("/v1/user/token/refresh")
    Flowable<RefreshTokenResult> refreshToken(@Field("refresh_token") String refreshToken);

    /**
     * This check and the takeover below differ only in path and result type; both take a
     * caller-built map.
     */
    @FormUrlEncoded
    @POST("/v1/user/3rd/takeover/check")
    Flowable<CheckTPResult> TpTakeoverCheck(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/v1/user/3rd/takeover")
    Flowable<TakeOverCodeUseResult> Tptakeover(@FieldMap Map<String, String> params);

    /**
     * Guest binding to a third-party account, again with all fields supplied by the caller's map.
     */
    @FormUrlEncoded
    @POST("/v1/user/guest/bind3rd")
    Flowable<GuestBindResult> guestBindTp(@FieldMap Map<String, String> params);
}
