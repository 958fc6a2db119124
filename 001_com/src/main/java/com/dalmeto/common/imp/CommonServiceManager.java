/*
 * Starts an asynchronous Retrofit lookup of the IP location on each init call and stores the
 * result in CommonCache, where CommonServiceImp reads it.
 */
package com.dalmeto.common.imp;

import com.dalmeto.common.api.bean.BaseResult;
import com.dalmeto.common.api.bean.IPLocationResult;
import com.dalmeto.common.imp.network.ICommonNetApi;
import com.dalmeto.common.imp.network.NetworkModule;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonServiceManager {

    public static void init() {

        ICommonNetApi api = NetworkModule.createWithoutDoid(ICommonNetApi.class);
        Call<BaseResult<IPLocationResult>> call = api.getIPLocation();
        call.enqueue(new Callback<BaseResult<IPLocationResult>>() {
            @Override
            public void onResponse(Call<BaseResult<IPLocationResult>> call, Response<BaseResult<IPLocationResult>> response) {
                BaseResult<IPLocationResult> result = response.body();

                // Only a parsed body with code 0 and non-null data updates the cache. Retrofit
                // gives a null body for non-2xx responses, so those are skipped. A null location
                // still overwrites the cache.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    CommonCache.sIPLocation = result.getData().getLocation();
                }
            }

            @Override
            public void onFailure(Call<BaseResult<IPLocationResult>> call, Throwable t) {
                // Failures only print the stack trace and keep any earlier cached value.
                t.printStackTrace();
            }
        });
    }
}
