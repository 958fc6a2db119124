/*
 * Persists the device identifier as a plain string. On the first get() with nothing stored,
 * create() picks the first id that Utils.isEffectiveId accepts. It tries the OAID, then the
 * Android ID, and finally falls back to a random UUID. The base class then saves the result, so
 * later reads return the same id.
 */
package com.dalmeto.android.echotracker.persistent.impl;

import com.dalmeto.android.echotracker.persistent.PersistentKey;
import com.dalmeto.android.echotracker.persistent.PersistentStorage;
import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.android.echotracker.util.Utils;

import java.util.UUID;

public class DeviceIdPersistent extends PersistentStorage<String> {
    private OaidPersistent mOaidPersistent;

    public DeviceIdPersistent(OaidPersistent oaidPersistent) {
        mOaidPersistent = oaidPersistent;
    }

    @Override
    public String getStoreKey() {
        return PersistentKey.DEVICE_ID;
    }

    @Override
    public String create() {
        // Returns null when no OAID was ever committed, since OaidPersistent.create() returns
        // null.
        String oaid = mOaidPersistent.get();
        if (Utils.isEffectiveId(oaid)) {
            return oaid;
        }

        String androidId = SystemUtils.Device.androidId();
        if (Utils.isEffectiveId(androidId)) {
            return androidId;
        }

        return UUID.randomUUID().toString();
    }

    @Override
    public String serialization(String content) {
        return content;
    }

    @Override
    public String deserialization(String content) {
        return content;
    }
}
