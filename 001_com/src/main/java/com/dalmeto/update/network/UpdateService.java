/*
 * Sends the force-update check through a Retrofit service created by NetworkModule and hands every
 * outcome to CallbackProcessor. The caller gets one BaseResult per request through its ICallback.
 */
package com.dalmeto.update.network;

import com.dalmeto.bffconfig.NetworkModule;
import com.dalmeto.bffconfig.bean.BaseResult;
import com.dalmeto.update.bean.CheckForceUpdateResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateService {

    public static void checkForceUpdate(String version, final ICallback<BaseResult<CheckForceUpdateResult>> callback) {
        UpdateNetworkApi service = NetworkModule.create(UpdateNetworkApi.class);
        Call<BaseResult<CheckForceUpdateResult>> call = service.checkAppUpdate(version);
        call.enqueue(new Callback<BaseResult<CheckForceUpdateResult>>() {
            @Override
            public void onResponse(Call<BaseResult<CheckForceUpdateResult>> call, Response<BaseResult<CheckForceUpdateResult>> response) {
                // Non-2xx responses also arrive here; Retrofit gives them a null body, which
                // doCallback reports as code -1.
                BaseResult<CheckForceUpdateResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<CheckForceUpdateResult>> call, Throwable t) {
                // Transport and conversion failures end up here and are mapped to -12, -13 or -1.
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }
}
