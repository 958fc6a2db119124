/*
 * Sets the shared base URL, then asks the server once, in the background, whether plain requests
 * are allowed. When the answer is code 0, carries data and has ccr set, the shared client in
 * NetworkModule is replaced by one whose encrypt policy answers false.
 */
package com.dalmeto.bffconfig;

import com.dalmeto.bffconfig.bean.BaseResult;
import com.dalmeto.bffconfig.bean.InitResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BffConfigService {

    public static void init(String baseUrl) {
        // Must be set first, because createWithoutDoid builds the proxy against this domain.
        NetworkModule.STATIC_URL_DOMAIN = baseUrl;
        IConfigNetworkApi api = NetworkModule.createWithoutDoid(IConfigNetworkApi.class);
        Call<BaseResult<InitResult>> call = api.init();
        call.enqueue(new Callback<BaseResult<InitResult>>() {
            @Override
            public void onResponse(Call<BaseResult<InitResult>> call, Response<BaseResult<InitResult>> response) {
                BaseResult<InitResult> result = response.body();
                // Any other outcome, such as a null body or a non-zero code, leaves the current
                // client in place.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    InitResult initResult = result.getData();
                    if (initResult.isCcr()) {
                        NetworkModule.setBffClient4NotEncryption();
                    }
                }
            }

            // Failures are dropped, so the default client stays in use.
            @Override
            public void onFailure(Call<BaseResult<InitResult>> call, Throwable t) {
            }
        });
    }
}
