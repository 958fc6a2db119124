/*
 * Implements the app-config service on top of the bff config network module. It exposes the shared
 * BffClient, the URL domain, and a CDN white key read from app resources, and it fetches a patch
 * list asynchronously. getPatchList builds one request map and sends it through a Retrofit call
 * created from IConfigNetworkApi. It then hands the outcome to CallbackProcessor, which turns it
 * into a FacadeResult success or an error code for the caller's Callback.
 */
package com.dalmeto.config.impl;

import static com.dalmeto.config.impl.util.Constants.CDN_WHITE_KEY;
import static com.dalmeto.config.impl.util.Constants.KEY_NID;
import static com.dalmeto.config.impl.util.Constants.KEY_TOKEN;
import static com.dalmeto.config.impl.util.Constants.KEY_WHITE_KEY;
import static com.dalmeto.config.impl.util.Constants.ErrorMsg.RESPONSE_ERROR;

import com.dalmeto.bffconfig.IConfigNetworkApi;
import com.dalmeto.bffconfig.NetworkModule;
import com.dalmeto.bffconfig.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.config.impl.util.CallbackProcessor;
import com.dalmeto.sdk.appconfig.api.Callback;
import com.dalmeto.sdk.appconfig.api.IAppConfigService;
import com.dalmeto.sdk.appconfig.api.model.FacadeResult;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.user.api.IUserInfoService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class AppConfigServiceImpl implements IAppConfigService {
    @Override
    public BffClient getBffClient() {
        return NetworkModule.getBffClient();
    }

    @Override
    public String getNetworkDomain() {
        return NetworkModule.getUrlDomain();
    }

    @Override
    public String getCdnWhiteKey() {
        // An empty string is passed as the default, and getPatchList sends this same value under
        // white_key.
        return ResUtils.getStringConfig(Apps.getApplication(), CDN_WHITE_KEY, "");
    }

    @Override
    public void getPatchList(Map<String, Object> params, Callback callback) {
        IConfigNetworkApi api = NetworkModule.create(IConfigNetworkApi.class);

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put(KEY_WHITE_KEY, getCdnWhiteKey());

        // Login fields are optional: with no user service or no login result, the request goes out
        // with only the white key and the caller's params.
        IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (userInfoService != null) {
            LoginResult loginResult = userInfoService.getLoginInfo();
            if (loginResult != null) {
                requestMap.put(KEY_NID, loginResult.getNid());
                requestMap.put(KEY_TOKEN, loginResult.getToken());
            }
        }

        // Caller params are merged last, so a caller entry for white_key, nid or token replaces
        // the value filled in above.
        if (params != null && !params.isEmpty()) {
            requestMap.putAll(params);
        }

        Call<BaseResult<Object>> call = api.getPatchList(requestMap);
        call.enqueue(new retrofit2.Callback<BaseResult<Object>>() {
            @Override
            public void onResponse(Call<BaseResult<Object>> call, Response<BaseResult<Object>> response) {
                BaseResult<Object> netResult = response.body();
                // Retrofit leaves body() null for non-2xx replies, and that case is reported as
                // error -1 with RESPONSE_ERROR. A non-null body always goes to onSuccess with its
                // code passed through, even when that code signals a server-side failure.
                if (netResult != null) {
                    FacadeResult<Object> result = new FacadeResult<>(netResult.getCode(), netResult.getInfo(), netResult.getData());
                    CallbackProcessor.onSuccess(callback, result);
                } else {
                    CallbackProcessor.onError(callback, -1, RESPONSE_ERROR);
                }
            }

            @Override
            public void onFailure(Call<BaseResult<Object>> call, Throwable throwable) {
                CallbackProcessor.onError(callback, throwable);
            }
        });
    }
}
