package com.dalmeto.sdk.push.api.remote;

/**
 * Which push vendor serves this device, and the device's id with it.
 */
public class ExtraInfo {
    private String deviceId;
    private RemoteVendor vendor;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public RemoteVendor getVendor() {
        return vendor;
    }

    public void setVendor(RemoteVendor vendor) {
        this.vendor = vendor;
    }
}
