package com.dalmeto.sdk.login.ps.api;

/**
 * A PlayStation sign-in that succeeded: the id token to log in with.
 */
public class LoginResult {
    private String idToken;

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}
