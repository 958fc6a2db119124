/*
 * Gson-mapped wrapper. Its JSON field "location" fills the IPLocation that CommonServiceManager
 * caches.
 */
package com.dalmeto.common.api.bean;

import com.google.gson.annotations.SerializedName;

public class IPLocationResult {

    @SerializedName("location")
    private IPLocation location;

    public IPLocation getLocation() {
        return location;
    }

    public void setLocation(IPLocation location) {
        this.location = location;
    }
}
