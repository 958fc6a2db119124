package com.dalmeto.common.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Where the server places the device's IP address.
 */
public class IPLocation {
    @SerializedName("country_iso_code")
    private String countryIsoCode;

    public String getCountryIsoCode() {
        return countryIsoCode;
    }

    public void setCountryIsoCode(String countryIsoCode) {
        this.countryIsoCode = countryIsoCode;
    }
}
