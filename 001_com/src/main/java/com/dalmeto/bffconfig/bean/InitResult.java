/*
 * Gson model of the init answer. BffConfigService reads ccr to decide whether to switch to the
 * unencrypted client.
 */
package com.dalmeto.bffconfig.bean;

import com.google.gson.annotations.SerializedName;

public class InitResult {
    //是否开启不加密模式
    @SerializedName("ccr")
    private boolean ccr;

    public boolean isCcr() {
        return ccr;
    }

    public void setCcr(boolean ccr) {
        this.ccr = ccr;
    }
}
