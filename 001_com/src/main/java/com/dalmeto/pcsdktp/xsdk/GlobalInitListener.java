/*
 * Task "PSDKLogin", declared to depend on "UserCommon", whose init callback only raises a flag;
 * the config map is ignored.
 */
package com.dalmeto.pcsdktp.xsdk;

import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

@Task(depends = "UserCommon", name = "PSDKLogin")
public class GlobalInitListener implements InitService.OnInitListener {

  /**
   * volatile so a value set by onInit on one thread is seen by isInitialized on others.
   */
  private volatile boolean initialized = false;

  @Override
  public void onInit(Map<String, ?> config) {
    this.initialized = true;
  }

  public boolean isInitialized() {
    return this.initialized;
  }
}
