package com.tdatamaster.tdm.device;

/**
 * Stand-in for TDataMaster's device-info answer (see TDataMaster): a status (0 or 1 = found) and
 * the value.
 */
public class DeviceInfo {
    public final int status;
    public final Object value;

    public DeviceInfo(int status, Object value) {
        this.status = status;
        this.value = value;
    }
}
