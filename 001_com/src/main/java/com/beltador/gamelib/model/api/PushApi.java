package com.beltador.gamelib.model.api;

import com.beltador.gamelib.model.bean.BaseSvrResult;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PushApi {
    /** Binds the push device id to the account (nid, token, channel, deviceid, os). */
    @FormUrlEncoded
    @POST("/v1/push/device/bind")
    Flowable<BaseSvrResult> bindDeviceId(@FieldMap Map<String, String> params);
}
