/*
 * Routes account requests. UserInfoHandler answers the get-user-info address, and the
 * login-invalid and anti-addiction addresses are accepted with no action here. preAccept registers
 * a sticky init listener once per router instance.
 */
package com.dalmeto.user.imp.router;

import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.impl.SimpleRouter;
import com.dalmeto.sdk.core.service.InitService;
import com.dalmeto.user.imp.handler.UserInfoHandler;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * 用户通用路由
 */
public class UserCommonRouter extends SimpleRouter {

    /**
     * Kotlin's lazy runs this block only on the first getValue, so repeated preAccept calls
     * register one listener.
     */
    private final Lazy<Void> execOnce = LazyKt.lazy(() -> {
        //注册常驻初始化监听
        InitService service = XServiceManager.getService(InitService.class);
        service.onInitSticky(new UserCommonInitListener());
        return null;
    });

    @Override
    public void preAccept(RouterRequest request) {
        execOnce.getValue();
    }

    @Override
    public boolean accept(RouterRequest request, Callback callback) {
        boolean result = false;
        String api = request.getApi();
        // A null api makes this switch throw NullPointerException, and an unknown address returns
        // false.
        switch (api) {
            case RouterUrlType.GET_USER_INFO://取用户信息数据
                result = true;
                UserInfoHandler.handle(request, callback);
                break;
            case RouterUrlType.LOGIN_INVALID:
            case RouterUrlType.ANTI_ADDICTION:
                result = true;
                break;
        }
        return result;
    }
}
