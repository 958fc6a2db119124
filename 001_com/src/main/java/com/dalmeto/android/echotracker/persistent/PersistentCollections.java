/*
 * Builds one holder for each persisted value and hands out the same instances through its getters,
 * so every caller shares one in-memory copy per key. Each holder loads lazily from the shared
 * StorageManager on its first get(). The device-id holder is given the OAID holder this class
 * exposes, because its create() reads the OAID first when no device id is stored yet.
 */
package com.dalmeto.android.echotracker.persistent;

import android.content.Context;

import com.dalmeto.android.echotracker.persistent.impl.DeviceIdPersistent;
import com.dalmeto.android.echotracker.persistent.impl.FirstTimePersistent;
import com.dalmeto.android.echotracker.persistent.impl.LoginIdPersistent;
import com.dalmeto.android.echotracker.persistent.impl.OaidPersistent;
import com.dalmeto.android.echotracker.persistent.impl.StaticSuperPropertiesPersistent;

public class PersistentCollections {
    private StaticSuperPropertiesPersistent mStaticSuperPropertiesPersistent;
    private LoginIdPersistent mLoginIdPersistent;
    private OaidPersistent mOaidPersistent;
    private DeviceIdPersistent mDeviceIdPersistent;
    private FirstTimePersistent mFirstTimePersistent;

    public PersistentCollections(Context context) {
        mStaticSuperPropertiesPersistent = new StaticSuperPropertiesPersistent();
        mLoginIdPersistent = new LoginIdPersistent();
        mOaidPersistent = new OaidPersistent();
        // Must be built after mOaidPersistent; a separate OaidPersistent would keep its own cached
        // copy of the same key, and commits to one would not show in the other.
        mDeviceIdPersistent = new DeviceIdPersistent(mOaidPersistent);
        mFirstTimePersistent = new FirstTimePersistent();
    }

    public StaticSuperPropertiesPersistent getSuperProperties() {
        return mStaticSuperPropertiesPersistent;
    }

    public LoginIdPersistent getLoginIdPersistent() {
        return mLoginIdPersistent;
    }

    public OaidPersistent getOaidPersistent() {
        return mOaidPersistent;
    }

    public DeviceIdPersistent getDeviceIdPersistent() {
        return mDeviceIdPersistent;
    }

    public FirstTimePersistent getFirstTimePersistent() {
        return mFirstTimePersistent;
    }
}
