/*
 * Sends the resource-entry API to its handler and declines every other API, so other routers can
 * take it. Before the first request it sees, it registers the operations init listener with
 * InitService, and it does this only once.
 */
package com.dalmeto.operations.imp.route;

import com.dalmeto.operations.imp.handler.ResourceEntryHandler;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.core.service.InitService;

import kotlin.Lazy;
import kotlin.LazyKt;

public class OperationsRouter implements IRouter {

    /**
     * Kotlin's lazy runs this block once on the first getValue and caches its null result, so
     * later requests do not register the listener again.
     */
    private final Lazy<Void> execOnce = LazyKt.lazy(() -> {
        XServiceManager.getService(InitService.class).onInitSticky(new OperationsInitListener());
        return null;
    });

    @Override
    public void preAccept(RouterRequest routerRequest) {
        execOnce.getValue();
    }

    /**
     * 调用该方法后，如果返回值为false，则意味着该API不由本路由处理
     *
     * @param routerRequest routerRequest
     * @param callback      callback
     * @return false:表示API不存在
     */
    @Override
    public boolean accept(RouterRequest routerRequest, Callback callback) {
        // The match ignores case, so an API string that differs only in letter case is still
        // handled here.
        if (RouteConstants.RESOURCE_ENTRY.equalsIgnoreCase(routerRequest.getApi())) {
            ResourceEntryHandler.handle(routerRequest, callback);
            return true;
        }
        return false;
    }

    @Override
    public void postAccept(RouterResponse routerResponse) {

    }
}
