/*
 * Implements IAIHelpService by forwarding each of its three calls, unchanged, to the matching
 * static AiHelpSDK method.
 */
package com.dalmeto.lib.aihelp.service;

import com.dalmeto.lib.aihelp.AiHelpSDK;
import com.dalmeto.sdk.aihelpapi.IAIHelpService;

public class AIHelpServiceImpl implements IAIHelpService {
    @Override
    public boolean isInit() {
        return AiHelpSDK.isInit();
    }

    @Override
    public void customerServiceInit() {
        AiHelpSDK.customerServiceInit();
    }

    @Override
    public void customerService() {
        AiHelpSDK.customerService();
    }
}
