/*
 * Gson model of the push device information passed to the login calls of IUserService. Its three
 * strings map to the keys vendor, vendor_device_id and os. It is a plain mutable bean with no
 * checks, so any field may be null when sent.
 */
package com.dalmeto.bfflogin.api.bean;

import com.google.gson.annotations.SerializedName;

public class DevicePush {

    @SerializedName("vendor")
    private String vendor;

    @SerializedName("vendor_device_id")
    private String vendorDeviceId;

    @SerializedName("os")
    private String os;

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getVendorDeviceId() {
        return vendorDeviceId;
    }

    public void setVendorDeviceId(String vendorDeviceId) {
        this.vendorDeviceId = vendorDeviceId;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
