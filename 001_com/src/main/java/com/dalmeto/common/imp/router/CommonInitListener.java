/*
 * Init task named PSDKCommon that runs after PSDKNetwork and PSDKRisk. It ignores its map and
 * starts the IP location lookup.
 */
package com.dalmeto.common.imp.router;

import com.dalmeto.common.imp.CommonServiceManager;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

@Task(depends = {"PSDKNetwork", "PSDKRisk"}, name = "PSDKCommon")
public class CommonInitListener implements InitService.OnInitListener {

    @Override
    public void onInit(Map<String, ?> map) {
        CommonServiceManager.init();
    }
}
