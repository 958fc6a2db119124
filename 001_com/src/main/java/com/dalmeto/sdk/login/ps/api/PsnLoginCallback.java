/*
 * Receives the outcome of a sign-in: either an error code with a message, or a LoginResult.
 */
package com.dalmeto.sdk.login.ps.api;

public interface PsnLoginCallback {

    void onError(int code, String error);

    void onSuccess(LoginResult loginResult);
}
