/*
 * Keeps a JSON object of properties in storage as its JSON text, starting from an empty object.
 */
package com.dalmeto.android.echotracker.persistent.impl;

import com.dalmeto.android.echotracker.persistent.PersistentKey;
import com.dalmeto.android.echotracker.persistent.PersistentStorage;
import com.dalmeto.android.echotracker.util.ETLog;

import org.json.JSONObject;

public class StaticSuperPropertiesPersistent extends PersistentStorage<JSONObject> {
    @Override
    public JSONObject create() {
        return new JSONObject();
    }

    @Override
    public String getStoreKey() {
        return PersistentKey.SUPER_PROPERTIES;
    }

    @Override
    public String serialization(JSONObject jsonObject) {
        // Serializes a null object as "{}" instead of failing.
        if (jsonObject == null) {
            jsonObject = create();
        }
        return jsonObject.toString();
    }

    @Override
    public JSONObject deserialization(String content) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(content);
        } catch (Exception e) {
            ETLog.printStackTrace(e);
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }
}
