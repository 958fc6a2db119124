package com.beltador.gamelib.model.bean;

/** A third-party sign-in: its user id, token and the auth JSON; a non-zero ret is a failed one. */
public class LoginEntity extends BaseSvrResult {
    private String userId;
    private String token;
    private String extra;
    private int accountType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}
