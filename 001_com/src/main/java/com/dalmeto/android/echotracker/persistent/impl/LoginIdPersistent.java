/*
 * Holds the login id as a plain string with no default. get() returns null until an id is
 * committed, and committing null writes nothing because the serialized text is null.
 */
package com.dalmeto.android.echotracker.persistent.impl;

import com.dalmeto.android.echotracker.persistent.PersistentKey;
import com.dalmeto.android.echotracker.persistent.PersistentStorage;

public class LoginIdPersistent extends PersistentStorage<String> {
    @Override
    public String getStoreKey() {
        return PersistentKey.LOGIN_ID;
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
