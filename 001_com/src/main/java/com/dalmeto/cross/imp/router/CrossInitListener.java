/*
 * Init task that runs after the network and risk tasks and sets up the cross service with the
 * configured API server.
 */
package com.dalmeto.cross.imp.router;

import com.dalmeto.cross.imp.CrossServiceManager;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

/**
 * 跨应用网络-初始化监听器
 */
@Task(
        depends = {"PSDKNetwork", "PSDKRisk"},
        name = "PSDKCross"
)
public class CrossInitListener implements InitService.OnInitListener {

    // The map argument is not used; the server is read from the InitService router params instead.
    @Override
    public void onInit(Map<String, ?> map) {
        Object apiServer = XServiceManager.getService(InitService.class)
                .getRouterParams()
                .get("apiServer");
        // With no "apiServer" entry, CrossServiceManager.init is never called.
        if (apiServer != null) {
            CrossServiceManager.init(apiServer.toString());
        }
    }

}
