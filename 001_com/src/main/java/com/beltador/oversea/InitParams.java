/*
 * Holds six string settings, each with a getter and a void setter. Nothing checks or trims the
 * values, so any field a caller never sets is returned as null. Setters can't be chained, because
 * none returns this.
 */
package com.beltador.oversea;

/**
 * Keys of the third-party services that initSDK sets up.
 */
public class InitParams {
    /**
     * Null until setAppsflyerKey is called; the getter returns the stored reference unchanged.
     */
    private String appsflyerKey;
    private String googleClientId;
    /**
     * twitterKey and twitterSecret are stored independently, so setting one leaves the other as it
     * was.
     */
    private String twitterKey;
    private String twitterSecret;
    /**
     * appleClientId and appleRedirectUri are separate fields; nothing here checks that both are
     * set together.
     */
    private String appleClientId;
    private String appleRedirectUri;

    public String getAppsflyerKey() {
        return appsflyerKey;
    }

    public void setAppsflyerKey(String appsflyerKey) {
        this.appsflyerKey = appsflyerKey;
    }

    public String getGoogleClientId() {
        return googleClientId;
    }

    public void setGoogleClientId(String googleClientId) {
        this.googleClientId = googleClientId;
    }

    public String getTwitterKey() {
        return twitterKey;
    }

    public void setTwitterKey(String twitterKey) {
        this.twitterKey = twitterKey;
    }

    public String getTwitterSecret() {
        return twitterSecret;
    }

    public void setTwitterSecret(String twitterSecret) {
        this.twitterSecret = twitterSecret;
    }

    public String getAppleClientId() {
        return appleClientId;
    }

    public void setAppleClientId(String appleClientId) {
        this.appleClientId = appleClientId;
    }

    public String getAppleRedirectUri() {
        return appleRedirectUri;
    }

    public void setAppleRedirectUri(String appleRedirectUri) {
        this.appleRedirectUri = appleRedirectUri;
    }
}
