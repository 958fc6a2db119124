package com.appsflyer.deeplink;

/** Plain stand-in for the AppsFlyer SDK (not on Maven Central): it logs the calls and sends nothing. */
public class DeepLinkResult {
    public enum Status {
        FOUND, NOT_FOUND, ERROR
    }

    public enum Error {
        TIMEOUT, NETWORK, HTTP_STATUS_CODE, UNEXPECTED, DEVELOPER_ERROR
    }

    private final Status status;
    private final Error error;
    private final DeepLink deepLink;

    public DeepLinkResult(Status status, Error error, DeepLink deepLink) {
        this.status = status;
        this.error = error;
        this.deepLink = deepLink;
    }

    public Status getStatus() {
        return status;
    }

    public Error getError() {
        return error;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }
}
