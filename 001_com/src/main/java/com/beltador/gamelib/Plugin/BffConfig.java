/*
 * Holds five string settings that fastjson reads from or writes to JSON. Each field is bound by
 * @JSONField to a key spelled exactly like the field, and has a plain getter and setter with no
 * checks on the value.
 */
package com.beltador.gamelib.Plugin;

import com.alibaba.fastjson.annotation.JSONField;

public class BffConfig {

    /**
     * The JSON key comes from the annotation. Renaming a field therefore leaves its JSON key
     * unchanged unless the annotation is edited too.
     */
    @JSONField(name = "appId")
    private String appId;
    @JSONField(name = "appKey")
    private String appKey;
    @JSONField(name = "apiServer")
    private String apiServer;
    @JSONField(name = "aesKey")
    private String aesKey;
    @JSONField(name = "riskUrl")
    private String riskUrl;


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

    public String getApiServer() {
        return apiServer;
    }

    public void setApiServer(String apiServer) {
        this.apiServer = apiServer;
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public String getRiskUrl() {
        return riskUrl;
    }

    public void setRiskUrl(String riskUrl) {
        this.riskUrl = riskUrl;
    }
}
