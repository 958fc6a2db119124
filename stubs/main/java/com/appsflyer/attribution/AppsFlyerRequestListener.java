package com.appsflyer.attribution;

/** Plain stand-in for the AppsFlyer SDK (not on Maven Central): it logs the calls and sends nothing. */
public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String description);
}
