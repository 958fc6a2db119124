/*
 * Router that claims only the send-HTTP-request API and hands it to SendHttpRequestHandler.
 * preAccept registers the init listener once per router instance, before any request is handled.
 * accept returns true only for a claimed API, letting the router chain pass other APIs on.
 */
package com.dalmeto.cross.imp.router;

import com.dalmeto.cross.imp.handler.SendHttpRequestHandler;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.core.service.InitService;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * 跨应用网络-路由实现
 */
public class CrossRouter implements IRouter {

    /**
     * Lazy holds the sticky registration, so repeated preAccept calls register CrossInitListener
     * only once.
     */
    private final Lazy<Void> execOnce = LazyKt.lazy(() -> {
        InitService service = XServiceManager.getService(InitService.class);
        service.onInitSticky(new CrossInitListener());
        return null;
    });

    @Override
    public void preAccept(RouterRequest routerRequest) {
        execOnce.getValue();
    }

    @Override
    public boolean accept(RouterRequest routerRequest, Callback callback) {

        // goNext stays true for unknown APIs, so the method returns false and the request goes on
        // to other routers.
        boolean goNext = true;

        //请求地址
        String api = routerRequest.getApi();
        // The api must not be null, since a switch on a null String throws NullPointerException.
        switch (api) {
            //HTTP-执行任意Http请求
            case RouterUrlType.SEND_HTTP_REQUEST:
                goNext = false;
                SendHttpRequestHandler.handle(routerRequest, callback);
                break;
        }

        return !goNext;
    }

    @Override
    public void postAccept(RouterResponse routerResponse) {

    }

}
