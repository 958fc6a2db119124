package com.appsflyer.deeplink;

/** Plain stand-in for the AppsFlyer SDK (not on Maven Central): it logs the calls and sends nothing. */
public class DeepLink {
    private final String value;
    private final boolean deferred;

    public DeepLink(String value, boolean deferred) {
        this.value = value;
        this.deferred = deferred;
    }

    public boolean isDeferred() {
        return deferred;
    }

    @Override
    public String toString() {
        return value;
    }
}
