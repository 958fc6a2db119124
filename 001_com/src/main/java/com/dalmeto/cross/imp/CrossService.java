/*
 * Implements ICrossService with Retrofit calls created by this package's NetworkModule. Both send
 * methods build the URL the same way, parse the JSON parameter string into a map, and choose GET
 * or POST. They differ only in delivery: sendHttpRequest hands CallbackProcessor's result to the
 * callback as a JSON string, and sendHttpRequestV2 hands it over as a BaseResult object. init
 * writes the same static domain field as CrossServiceManager.init, and that domain is used both
 * for URLs with no explicit host and for creating the Retrofit service.
 */
package com.dalmeto.cross.imp;

import android.text.TextUtils;

import com.dalmeto.cross.api.ICallback;
import com.dalmeto.cross.api.ICrossService;
import com.dalmeto.cross.api.bean.BaseResult;
import com.dalmeto.cross.imp.network.CrossNetworkApi;
import com.dalmeto.sdk.util.gson.Gsons;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrossService implements ICrossService {
    @Override
    public void init(String staticUrlDomain) {
        NetworkModule.STATIC_URL_DOMAIN = staticUrlDomain;
    }

    @Override
    public void sendHttpRequest(String domainUrl, String path, String method, String paramsStr, ICallback<String> callback) {
        String url;
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the static
        // domain. Domain and path are joined by plain concatenation, so domain "h/api" with path
        // "/v1" gives "h/api/v1", and a missing slash is not added.
        if (TextUtils.isEmpty(domainUrl)) {
            url = NetworkModule.STATIC_URL_DOMAIN + path;
        } else {
            url = domainUrl + path;
        }
        Map<String, Object> paramsMap = Gsons.convert(paramsStr, Map.class);

        CrossNetworkApi api = NetworkModule.create(CrossNetworkApi.class);
        Call<BaseResult<Object>> call;
        // The method match ignores case, so "get" selects GET, and any other value, including
        // null, sends POST.
        if ("GET".equalsIgnoreCase(method)) {
            call = api.get(url, paramsMap);
        } else {
            call = api.post(url, paramsMap);
        }

        call.enqueue(new Callback<BaseResult<Object>>() {
            @Override
            public void onResponse(Call<BaseResult<Object>> call, Response<BaseResult<Object>> response) {
                BaseResult<Object> netResult = response.body();
                // A null body is passed on as is, and CallbackProcessor turns it into an error
                // result instead of failing.
                CallbackProcessor.doCallback(callback, netResult);
            }

            @Override
            public void onFailure(Call<BaseResult<Object>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    @Override
    public void sendHttpRequestV2(String domainUrl, String path, String method, String paramsStr, ICallback<BaseResult<Object>> callback) {
        String url;
        if (TextUtils.isEmpty(domainUrl)) {
            url = NetworkModule.STATIC_URL_DOMAIN + path;
        } else {
            url = domainUrl + path;
        }
        Map<String, Object> paramsMap = Gsons.convert(paramsStr, Map.class);

        CrossNetworkApi api = NetworkModule.create(CrossNetworkApi.class);
        Call<BaseResult<Object>> call;
        if ("GET".equalsIgnoreCase(method)) {
            call = api.get(url, paramsMap);
        } else {
            call = api.post(url, paramsMap);
        }

        call.enqueue(new Callback<BaseResult<Object>>() {
            @Override
            public void onResponse(Call<BaseResult<Object>> call, Response<BaseResult<Object>> response) {
                BaseResult<Object> netResult = response.body();
                CallbackProcessor.doCallbackFacadeResult(callback, netResult);
            }

            @Override
            public void onFailure(Call<BaseResult<Object>> call, Throwable t) {
                CallbackProcessor.doExceptionCallbackFacadeResult(callback, t);
            }
        });
    }
}
