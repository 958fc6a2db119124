/*
 * Gson-mapped holder for one boolean read from the JSON key "ccr"; a missing key leaves it false.
 */
package com.dalmeto.bfflogin.imp.bean;

import com.google.gson.annotations.SerializedName;

public class InitResult {

    @SerializedName("ccr")
    private boolean ccr;

    public boolean isCcr() {
        return ccr;
    }

    public void setCcr(boolean ccr) {
        this.ccr = ccr;
    }
}
