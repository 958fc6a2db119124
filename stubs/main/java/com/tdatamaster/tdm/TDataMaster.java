package com.tdatamaster.tdm;

import com.tdatamaster.tdm.device.DeviceInfo;

/**
 * Stand-in for the TDataMaster device-info SDK, which is not part of this tree. It holds no device
 * data: every lookup answers "not available" (status -1, no value).
 */
public class TDataMaster {
    private static final TDataMaster INSTANCE = new TDataMaster();

    public static TDataMaster getInstance() {
        return INSTANCE;
    }

    public DeviceInfo getLongDeviceInfo(String key) {
        return new DeviceInfo(-1, null);
    }

    public DeviceInfo getStringDeviceInfo(String key) {
        return new DeviceInfo(-1, null);
    }
}
