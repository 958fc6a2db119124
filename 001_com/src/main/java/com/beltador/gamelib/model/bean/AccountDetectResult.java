/*
 * Server reply, on top of BaseSvrResult, giving whether an account exists plus the flag read from
 * JSON key issetpass.
 */
package com.beltador.gamelib.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AccountDetectResult extends BaseSvrResult {
    private boolean exists;
    //是否设置了密码
    @JSONField(name = "issetpass")
    private boolean isSetPass;

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public boolean getIsSetPass() {
        return isSetPass;
    }

    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException on unboxing.
     */
    public void setIsSetPass(Boolean isSetPass) {
        this.isSetPass = isSetPass;
    }
}
