/*
 * Plain holder for a guest account name, an AuthLoginResult, a second account name and an int
 * account type. The setters store values unchecked; the strings and the result start null, and
 * accountType starts at 0 until set.
 */
package com.beltador.gamelib.model.bean;

public class GuestBindEntity {
    private String guestAccount;
    private AuthLoginResult authLoginResult;
    private String account;
    private int accountType;

    public String getGuestAccount() {
        return guestAccount;
    }

    public void setGuestAccount(String guestAccount) {
        this.guestAccount = guestAccount;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public AuthLoginResult getAuthLoginResult() {
        return authLoginResult;
    }

    public void setAuthLoginResult(AuthLoginResult authLoginResult) {
        this.authLoginResult = authLoginResult;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}
