package com.dalmeto.android.echotracker.api;

import org.json.JSONObject;

/**
 * Provider passed to IEchoTracker.registerDynamicImmutableProperties; implementations return the
 * key-value pairs to add to every event.
 */
public interface DynamicImmutableProperties {

    JSONObject getDynamicImmutableProperties();
}
