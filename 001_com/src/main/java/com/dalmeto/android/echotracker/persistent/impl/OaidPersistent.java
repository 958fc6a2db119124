/*
 * Holds the OAID as a plain string with no default. get() returns null until a value is committed,
 * which DeviceIdPersistent relies on to fall through to other ids.
 */
package com.dalmeto.android.echotracker.persistent.impl;

import com.dalmeto.android.echotracker.persistent.PersistentKey;
import com.dalmeto.android.echotracker.persistent.PersistentStorage;

public class OaidPersistent extends PersistentStorage<String> {
    @Override
    public String getStoreKey() {
        return PersistentKey.OAID;
    }

    @Override
    public String create() {
        return null;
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
