/*
 * Retrofit interface with one body-less POST to /v1/common/ip/locate, which returns a BaseResult
 * wrapping IPLocationResult.
 */
package com.dalmeto.common.imp.network;

import com.dalmeto.common.api.bean.BaseResult;
import com.dalmeto.common.api.bean.IPLocationResult;
import com.dalmeto.sdk.bff.annotations.ClearText;

import retrofit2.Call;
import retrofit2.http.POST;

public interface ICommonNetApi {

    @ClearText
    @POST("/v1/common/ip/locate")
    Call<BaseResult<IPLocationResult>> getIPLocation();

}
