package com.dalmeto.bfflogin.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a verification code request; a test server puts the code itself in it.
 */
public class SendCodeResult {
    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
