/*
 * A server answer that adds one string, the refresh token, to BaseSvrResult; it is null until set.
 */
package com.beltador.gamelib.model.bean;

public class RenewResult extends BaseSvrResult {
    private String refreshToken;

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
