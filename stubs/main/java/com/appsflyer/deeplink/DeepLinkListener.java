package com.appsflyer.deeplink;

/** Plain stand-in for the AppsFlyer SDK (not on Maven Central): it logs the calls and sends nothing. */
public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
