/*
 * Retrofit interface behind AnalyticsAspect.purchase: one POST that sends the first map as query
 * parameters and the second map as the body.
 */
package com.dalmeto.ad.analytics.common.core.network;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface PurchaseServerApi {
    @POST("/ads/v1/bytedance/callback")
    Flowable<PurchaseCallbackResult> getCallback(@QueryMap Map<String, Object> map, @Body Map<String, Object> parameter);

}
