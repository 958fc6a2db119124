package com.dalmeto.android.echotracker.api;

import org.json.JSONObject;

/**
 * Provider passed to IEchoTracker.registerDynamicSuperProperties; implementations return the
 * key-value pairs to add.
 */
public interface DynamicSuperProperties {

  /**
   * Get Dynamic super properties.
   *
   * @return Obtained dynamic super properties.
   */
  JSONObject getDynamicSuperProperties();
}
