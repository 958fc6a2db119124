/*
 * Callback interface whose single method supplies a JSONObject of dynamic legacy super properties
 * when asked.
 */
package com.dalmeto.android.echotracker.api;

import org.json.JSONObject;

public interface LegacyDynamicSuperProperties {

    /**
     * @return jsonObject 需要注册的动态信息
     */
    JSONObject getLegacyDynamicSuperProperties();

}
