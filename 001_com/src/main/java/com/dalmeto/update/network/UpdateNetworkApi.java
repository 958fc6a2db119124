/*
 * Retrofit declaration of the check: a form-encoded POST that sends the version field and parses
 * the reply as BaseResult<CheckForceUpdateResult>.
 */
package com.dalmeto.update.network;

import com.dalmeto.bffconfig.bean.BaseResult;
import com.dalmeto.update.bean.CheckForceUpdateResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UpdateNetworkApi {

    @FormUrlEncoded
    @POST("/v1/accessories/gameconfig/checkpkgupdate")
    Call<BaseResult<CheckForceUpdateResult>> checkAppUpdate(@Field("version") String version);
}
