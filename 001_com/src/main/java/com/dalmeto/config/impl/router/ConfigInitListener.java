/*
 * Init task that runs after the network and risk tasks named in @Task and configures
 * BffConfigService from the apiServer router parameter. When that parameter is absent nothing is
 * initialized, and the configMap argument is never read.
 */
package com.dalmeto.config.impl.router;

import com.dalmeto.bffconfig.BffConfigService;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

@Task(depends = {"PSDKNetwork", "PSDKRisk"}, name = "PSDKAppConfig")
public class ConfigInitListener implements InitService.OnInitListener {
    @Override
    public void onInit(Map<String, ?> configMap) {
        Object apiServer = XServiceManager.getService(InitService.class).getRouterParams().get("apiServer");
        if (apiServer != null) {
            BffConfigService.init(apiServer.toString());
        }
    }
}
