package com.dalmeto.bfflogin.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to binding a phone number.
 */
public class BindPhoneResult {
    @SerializedName("phone")
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
