/*
 * Declared as the UserCommon init task, depending on PSDKNetwork and PSDKRisk, it initialises
 * LoginServiceManager with the apiServer router parameter.
 */
package com.dalmeto.user.imp.router;

import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

/**
 * 通用初始化
 */
@Task(depends = {"PSDKNetwork", "PSDKRisk"}, name = "UserCommon")
public class UserCommonInitListener implements InitService.OnInitListener {

    @Override
    public void onInit(Map<String, ?> initData) {
        InitService service = XServiceManager.getService(InitService.class);
        Object apiServer = service.getRouterParams().get("apiServer");
        // With no apiServer parameter, this listener leaves LoginServiceManager uninitialised.
        if (apiServer != null) {
            LoginServiceManager.init(apiServer.toString());
        }
    }
}
