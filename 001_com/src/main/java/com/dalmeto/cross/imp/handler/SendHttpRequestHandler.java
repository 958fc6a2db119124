/*
 * Turns a cross-app router request into an HTTP call and reports the outcome to the router caller.
 * handle reads and defaults the request parameters, and sendHttpRequest picks a BffClient and host
 * domain from the path prefix. It enqueues a GET or form POST and passes the BaseResult back
 * through the same ICallback. A lazily built static client with encryption off and no DOID is
 * shared by every path ending in "/init".
 */
package com.dalmeto.cross.imp.handler;

import android.text.TextUtils;

import com.dalmeto.cross.api.ICallback;
import com.dalmeto.cross.api.bean.BaseResult;
import com.dalmeto.cross.imp.CallbackProcessor;
import com.dalmeto.cross.imp.NetworkModule;
import com.dalmeto.cross.imp.network.CrossNetworkApi;
import com.dalmeto.pay.common.api.IPayCommonService;
import com.dalmeto.sdk.appconfig.api.IAppConfigService;
import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.bff.FixedValueFactory;
import com.dalmeto.sdk.bff.factories.EncryptPolicyWrapper;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.util.gson.Gsons;
import com.dalmeto.user.api.IUserInfoService;

import java.util.Map;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Response;

/**
 * HTTP-执行任意Http请求的前置处理
 */
public class SendHttpRequestHandler {

    /**
     * Built at most once, by createBffClientWhenNoEncryptionAndNoDoid, and then reused for every
     * "/init" path.
     */
    private static BffClient sClientWhenNoEncryptionAndNoDoid;

    /**
     * Only "path" is required; a missing path returns NORMAL_PARAM_ERROR at once and sends no
     * request.
     */
    public static void handle(RouterRequest routerRequest, Callback callback) {

        Map<String, Object> params = routerRequest.getParams();

        Object host = params.get("host");
        String _host = null;
        if (host != null) {
            _host = host.toString();
        }

        Object path = params.get("path");
        if (path == null) {
            XCallbackProcessor.onResponse(routerRequest, callback, ErrorCode.NORMAL_PARAM_ERROR, "path is null");
            return;
        }

        Object method = params.get("method");
        String _method = null;
        if (method != null) {
            _method = method.toString();
        }

        Object requestParams = params.get("params");
        String _params = null;
        if (requestParams != null) {
            _params = requestParams.toString();
        }

        // "ccr" defaults to false, and when present it must be a Boolean or the cast throws.
        Object ccr = params.get("ccr");
        boolean _ccr = false;
        if (ccr != null) {
            _ccr = (boolean) ccr;
        }

        // "needDoid" defaults to true, so the DOID is dropped only when the caller passes false.
        Object needDoid = params.get("needDoid");
        boolean _needDoid = true;
        if (needDoid != null) {
            _needDoid = (boolean) needDoid;
        }

        // Maps every BaseResult, from the network or built locally, onto the router callback using
        // its code, info and the whole result as payload.
        ICallback<BaseResult<Object>> iCallback = new ICallback<BaseResult<Object>>() {
            @Override
            public void callback(BaseResult<Object> baseResult) {
                XCallbackProcessor.onResponse(routerRequest, callback,
                        baseResult.getCode(), baseResult.getInfo(), baseResult);
            }
        };

        sendHttpRequest(_host, path.toString(), _method, _params, _ccr, _needDoid, iCallback);
    }

    /**
     * The client and domain come first from the service that owns the path prefix; if none is
     * found, a client is derived from the global Bff client. A null method is treated as POST.
     */
    private static void sendHttpRequest(String host, String path, String method, String requestParams,
                                        boolean enableCCR, boolean needDoid, ICallback<BaseResult<Object>> iCallback) {
        BffClient bffClient = null;
        String _hostDomain = null;

        // Only these three prefixes reach an owning service; any other path falls through to the
        // generic client below.
        if (path.startsWith("/v1/user/")) { //用户
            IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
            if (userInfoService != null) {
                bffClient = userInfoService.getBffClient();
                _hostDomain = userInfoService.getNetworkDomain();
            }
        } else if (path.startsWith("/v1/payment/")) { //支付
            IPayCommonService payCommonService = XServiceManager.getServiceOrNull(IPayCommonService.class);
            if (payCommonService != null) {
                bffClient = payCommonService.getBffClient();
                _hostDomain = payCommonService.getNetworkDomain();
            }
        } else if (path.startsWith("/v1/accessories/")) { //配置服务
            IAppConfigService appConfigService = XServiceManager.getServiceOrNull(IAppConfigService.class);
            if (appConfigService != null) {
                bffClient = appConfigService.getBffClient();
                _hostDomain = appConfigService.getNetworkDomain();
            }
        }

        //特殊处理，init请求使用不加密且无DOID的bffClient
        if (path.endsWith("/init")) {
            // A path ending in "/init" always uses the shared plain client, even under a known
            // prefix. For "/v1/user/init" with the user service present, that service's domain is
            // kept. With no service client, the domain comes from host, or STATIC_URL_DOMAIN when
            // host is empty.
            createBffClientWhenNoEncryptionAndNoDoid();
            if (bffClient == null) {
                _hostDomain = TextUtils.isEmpty(host) ? NetworkModule.STATIC_URL_DOMAIN : host;
            }
            bffClient = sClientWhenNoEncryptionAndNoDoid;
        }

        //没有bffClient
        if (bffClient == null) {
            // Also reached when a service exists but returns a null client; in that case its
            // domain is replaced by host or STATIC_URL_DOMAIN.
            BffClient.Builder builder = Bff.getClient().newBuilder();

            //CCR请求不加密
            if (enableCCR) {
                // Wraps the current policy but answers false for every request, so CCR calls go
                // out unencrypted.
                builder.setEncryptPolicy(new EncryptPolicyWrapper(builder.getEncryptPolicy()) {
                    @Override
                    public boolean encrypt(Request request) {
                        return false;
                    }
                });
            }

            //没有DOID
            if (!needDoid) {
                // A fixed null value means no DOID is attached to requests from this client.
                builder.setDoid(new FixedValueFactory(null));
            }

            bffClient = builder.build();

            if (TextUtils.isEmpty(host)) {
                _hostDomain = NetworkModule.STATIC_URL_DOMAIN;
            } else {
                _hostDomain = host;
            }
        }

        // Reached when an owning service gives a client but an empty domain; the failure is
        // reported through the same callback.
        if (TextUtils.isEmpty(_hostDomain)) {
            doCallback(iCallback, ErrorCode.NORMAL_FAILED, "hostDomain is null", null);
            return;
        }

        // The full URL is passed below through @Url, so the path is appended to the same domain
        // that built the client.
        CrossNetworkApi crossNetworkApi = bffClient.create(_hostDomain, CrossNetworkApi.class);

        String url = _hostDomain + path;

        //json -> map
        Map<String, Object> params = Gsons.convert(requestParams, Map.class);

        Call<BaseResult<Object>> call;
        // The match ignores case, so "get" and "Get" are GETs; every other value, including null,
        // becomes a form POST.
        if ("GET".equalsIgnoreCase(method)) {
            call = crossNetworkApi.get(url, params);
        } else {
            call = crossNetworkApi.post(url, params);
        }

        // The call runs asynchronously; both outcomes go through CallbackProcessor, which reaches
        // iCallback and so the router callback.
        call.enqueue(new retrofit2.Callback<BaseResult<Object>>() {
            @Override
            public void onResponse(Call<BaseResult<Object>> call, Response<BaseResult<Object>> response) {
                //请求完成
                BaseResult<Object> netResult = response.body();

                // The body may be null, for example on a non-2xx reply; CallbackProcessor receives
                // it as-is.
                CallbackProcessor.doCallbackFacadeResult(iCallback, netResult);
            }

            @Override
            public void onFailure(Call<BaseResult<Object>> call, Throwable throwable) {
                // 处理失败回调
                CallbackProcessor.doExceptionCallbackFacadeResult(iCallback, throwable);
            }
        });
    }

    /**
     * Returns early once built; nothing guards two threads reaching the null check at the same
     * time.
     */
    private static void createBffClientWhenNoEncryptionAndNoDoid() {
        if (sClientWhenNoEncryptionAndNoDoid != null) {
            return;
        }

        BffClient.Builder builder = Bff.getClient().newBuilder();

        //1.不需要做CCR加密
        builder.setEncryptPolicy(new EncryptPolicyWrapper(builder.getEncryptPolicy()) {
            @Override
            public boolean encrypt(Request request) {
                return false;
            }
        });

        //2.没有DOID
        builder.setDoid(new FixedValueFactory(null));

        sClientWhenNoEncryptionAndNoDoid = builder.build();
    }

    /**
     * Wraps a code, message and data into a BaseResult so local errors take the same path as
     * network results.
     */
    private static void doCallback(ICallback<BaseResult<Object>> iCallback,
                                   int ret, String msg, Object result) {
        BaseResult<Object> baseResult = new BaseResult<>();
        baseResult.setCode(ret);
        baseResult.setInfo(msg);
        baseResult.setData(result);
        doCallback(iCallback, baseResult);
    }

    /**
     * A null callback drops the result silently.
     */
    private static void doCallback(ICallback<BaseResult<Object>> iCallback, BaseResult<Object> baseResult) {
        if (iCallback != null) {
            iCallback.callback(baseResult);
        }
    }

}
