/*
 * A server answer that adds two plain strings, account and suffix, to BaseSvrResult; each is
 * stored as given and is null until set.
 */
package com.beltador.gamelib.model.bean;

public class GuestBindResult extends BaseSvrResult {
    private String account;
    private String suffix;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
