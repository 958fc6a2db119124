/*
 * fastjson accepts both the camelCase field names and the snake_case names in alternateNames, so
 * client_id and clientId fill the same field. Only getters and setters follow, with no checks.
 */
package com.dalmeto.sdk.adapter;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Parameters of the legacy init (papersdk://api/game/init), read from the "public" entry of the
 * network config and from the init route's params. Every field is an object, so an absent value
 * stays null and SdkAdaptInitListener keeps the config's value for it.
 */
public class LegacySdkInitParams {
    @JSONField(alternateNames = {"client_id"})
    private String clientId;
    @JSONField(alternateNames = {"client_key"})
    private String clientKey;
    @JSONField(alternateNames = {"app_id"})
    private String appId;
    @JSONField(alternateNames = {"app_key"})
    private String appKey;
    /**
     * region, languageType and bffRiskUrl have no alternate names, so only these spellings fill
     * them.
     */
    private String region;
    private Integer languageType;
    /**
     * server_url fills apiServer, although the two names differ in more than case.
     */
    @JSONField(alternateNames = {"server_url"})
    private String apiServer;
    /**
     * aes_key fills bffEncryptionKey.
     */
    @JSONField(alternateNames = {"aes_key"})
    private String bffEncryptionKey;
    private String bffRiskUrl;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public Integer getLanguageType() {
        return languageType;
    }

    public void setLanguageType(Integer languageType) {
        this.languageType = languageType;
    }

    public String getApiServer() {
        return apiServer;
    }

    public void setApiServer(String apiServer) {
        this.apiServer = apiServer;
    }

    public String getBffEncryptionKey() {
        return bffEncryptionKey;
    }

    public void setBffEncryptionKey(String bffEncryptionKey) {
        this.bffEncryptionKey = bffEncryptionKey;
    }

    public String getBffRiskUrl() {
        return bffRiskUrl;
    }

    public void setBffRiskUrl(String bffRiskUrl) {
        this.bffRiskUrl = bffRiskUrl;
    }
}
