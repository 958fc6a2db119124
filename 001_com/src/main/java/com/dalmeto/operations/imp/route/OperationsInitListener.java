/*
 * Runs when the operations init task starts, after the network and risk tasks named as its
 * dependencies, and sets up the operations service with the apiServer address.
 */
package com.dalmeto.operations.imp.route;

import com.dalmeto.operations.imp.OperationsServiceManager;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

@Task(depends = {"PSDKNetwork", "PSDKRisk"}, name = "PSDKOperations")
public class OperationsInitListener implements InitService.OnInitListener {
    @Override
    public void onInit(Map<String, ?> routerParams) {
        // Reads apiServer from InitService's router parameters rather than the routerParams
        // argument; if it is absent, the service stays uninitialized.
        Object apiServer = XServiceManager.getService(InitService.class).getRouterParams().get("apiServer");
        if(apiServer != null){
            OperationsServiceManager.init(apiServer.toString());
        }
    }
}
