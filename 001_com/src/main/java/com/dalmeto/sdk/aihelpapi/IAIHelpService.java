/*
 * Customer-service contract: an init check, an init call, and opening the service.
 */
package com.dalmeto.sdk.aihelpapi;

import com.dalmeto.sdk.core.service.XService;

public interface IAIHelpService extends XService {

    boolean isInit();

    void customerServiceInit();

    void customerService();
}
