/*
 * Stores a flag that reads true until false is committed, kept as its text form.
 */
package com.dalmeto.android.echotracker.persistent.impl;

import com.dalmeto.android.echotracker.persistent.PersistentKey;
import com.dalmeto.android.echotracker.persistent.PersistentStorage;

public class FirstTimePersistent extends PersistentStorage<Boolean> {
    @Override
    public Boolean create() {
        return true;
    }

    @Override
    public String getStoreKey() {
        return PersistentKey.IS_FIRST_TIME;
    }

    @Override
    public String serialization(Boolean flag) {
        return String.valueOf(flag);
    }

    @Override
    public Boolean deserialization(String content) {
        // parseBoolean yields false for any text other than "true", ignoring case.
        return Boolean.parseBoolean(content);
    }
}
