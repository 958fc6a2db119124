/*
 * A server answer that adds an account and password pair to BaseSvrResult; both are held as plain
 * strings and are null until set.
 */
package com.beltador.gamelib.model.bean.result;

import com.beltador.gamelib.model.bean.BaseSvrResult;

public class TakeOverCodeUseResult extends BaseSvrResult {
    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
