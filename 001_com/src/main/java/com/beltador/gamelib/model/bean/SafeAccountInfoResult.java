/*
 * Server reply that adds the account's safe phone and safe email, read from the JSON keys
 * safephone and safeemail; either stays null when its key is absent.
 */
package com.beltador.gamelib.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SafeAccountInfoResult extends BaseSvrResult {

     @JSONField(name = "safephone")
    private String safePhone;
    @JSONField(name = "safeemail")
    private String safeEmail;

    
    public String getSafeEmail() {
        return safeEmail;
    }

    public void setSafeEmail(String safeEmail) {
        this.safeEmail = safeEmail;
    }


    public String getSafePhone() {
        return safePhone;
    }

    public void setSafePhone(String safePhone) {
        this.safePhone = safePhone;
    }
}
