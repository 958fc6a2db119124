/*
 * Init task named PayCommon, declared to depend on PSDKNetwork and PSDKRisk, that reads apiServer
 * from the router params and passes it to BffPayManager.init.
 */
package com.dalmeto.pay.common.imp.router;

import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

@Task(depends = {"PSDKNetwork", "PSDKRisk"}, name = "PayCommon")
public class PayCommonInitListener implements InitService.OnInitListener {
    @Override
    public void onInit(Map<String, ?> params) {
        // apiServer is read through toString, so it may be any object type.
        String api = XServiceManager.getService(InitService.class).getRouterParams().get("apiServer").toString();
        BffPayManager.init(api);
    }
}
