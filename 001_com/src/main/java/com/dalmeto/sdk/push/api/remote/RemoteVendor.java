package com.dalmeto.sdk.push.api.remote;

/**
 * Remote push vendors; the code is what the login reports to the server.
 */
public enum RemoteVendor {
    FIREBASE("firebase");

    private final String code;

    RemoteVendor(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
