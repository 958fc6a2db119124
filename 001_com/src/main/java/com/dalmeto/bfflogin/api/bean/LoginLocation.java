/*
 * Single-field bean read from the JSON key country_iso_code; a missing key leaves the field null.
 */
package com.dalmeto.bfflogin.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Where the account server places the login.
 */
public class LoginLocation {
    @SerializedName("country_iso_code")
    private String countryIsoCode;

    public String getCountryIsoCode() {
        return countryIsoCode;
    }

    public void setCountryIsoCode(String countryIsoCode) {
        this.countryIsoCode = countryIsoCode;
    }
}
