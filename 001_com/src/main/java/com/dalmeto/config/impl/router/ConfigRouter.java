/*
 * Router that answers two config API routes by delegating to IAppConfigService and passes every
 * other request to SimpleRouter. Before each request, preAccept forces execOnce. On its first run
 * only, execOnce registers ConfigInitListener as a sticky init listener so that BffConfigService
 * gets its apiServer setting.
 */
package com.dalmeto.config.impl.router;

import com.dalmeto.sdk.appconfig.api.IAppConfigService;
import com.dalmeto.sdk.appconfig.api.model.FacadeResult;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.core.impl.SimpleRouter;
import com.dalmeto.sdk.core.service.InitService;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

public class ConfigRouter extends SimpleRouter {
    private IAppConfigService mAppConfigService;
    /**
     * Kotlin's default lazy is synchronized, so the registration runs at most once per router
     * instance, even if preAccept is called from several threads.
     */
    private final Lazy<Void> execOnce = LazyKt.lazy(() -> {
        XServiceManager.getService(InitService.class).onInitSticky(new ConfigInitListener());
        return null;
    });

    public ConfigRouter() {
        mAppConfigService = XServiceManager.getService(IAppConfigService.class);
    }

    @Override
    public void preAccept(RouterRequest routerRequest) {
        execOnce.getValue();
    }

    @Override
    public boolean accept(RouterRequest request, Callback callback) {
        String api = request.getApi();
        // This route is answered synchronously with ret 0 and the white key under data, and an
        // empty key still counts as success.
        if ("papersdk://api/gameconfig/cdn/getwhitekey".equals(api)) {
            String whiteKey = mAppConfigService.getCdnWhiteKey();
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("data", whiteKey);

            RouterResponse.Builder builder = new RouterResponse.Builder()
                    .request(request);
            RouterResponse response = builder
                    .ret(0)
                    .msg("success")
                    .data(dataMap)
                    .build();
            callback.onResponse(response);
            return true;
        }

        if ("papersdk://api/gameconfig/patchlist".equals(api)) {
            // The builder is shared by both callback branches below. getPatchList invokes only one
            // of them per request, so the builder is built once.
            RouterResponse.Builder builder = new RouterResponse.Builder()
                    .request(request);

            mAppConfigService.getPatchList(request.getParams(), new com.dalmeto.sdk.appconfig.api.Callback<Object>() {
                @Override
                public void onSuccess(FacadeResult<Object> result) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("data", result.getData());
                    builder.ret(result.getRet())
                            .msg(result.getMsg())
                            .data(dataMap);
                    RouterResponse response = builder.build();
                    callback.onResponse(response);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // Error responses carry only the code and message, with no data map; for
                    // example, a socket timeout arrives here as -13 with network timeout.
                    builder.ret(errorCode).msg(errorMsg);
                    RouterResponse response = builder.build();
                    callback.onResponse(response);
                }
            });
            // Returning true claims the request at once, and the caller's callback fires later
            // when getPatchList completes.
            return true;
        }
        return super.accept(request, callback);
    }
}
