/*
 * Sends one init request at startup. If the server reports code 0 with data whose ccr flag is set,
 * all later NetworkModule.create calls switch to a client that does not encrypt requests. A failed
 * or rejected call leaves the current client in place.
 */
package com.dalmeto.bfflogin.imp;

import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.imp.bean.InitResult;
import com.dalmeto.sdk.bff.annotations.ClearText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.POST;

public class InitService {
    public static void start() {
        // The call uses a one-off client whose doid value is fixed to null, and the shared client
        // is left unchanged.
        InitNetworkApi networkApi = NetworkModule.createWithoutDoid(InitNetworkApi.class);
        Call<BaseResult<InitResult>> call =
                networkApi.init();
        call.enqueue(new Callback<BaseResult<InitResult>>() {
            @Override
            public void onResponse(Call<BaseResult<InitResult>> call,
                                   Response<BaseResult<InitResult>> response) {
                BaseResult<InitResult> result = response.body();
                // The switch needs all three conditions, so a non-zero code, a missing body or
                // missing data changes nothing.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    InitResult initResult = result.getData();
                    if (initResult.isCcr()) {
                        NetworkModule.setBffClient4NotEncryption();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResult<InitResult>> call, Throwable t) {
                // Failures are only logged, and there is no retry.
                t.printStackTrace();
            }
        });
    }

    /**
     * The request has no fields and carries the ClearText annotation.
     */
    interface InitNetworkApi {
        @ClearText
        @POST("/v1/user/common/init")
        Call<BaseResult<InitResult>> init();
    }
}
