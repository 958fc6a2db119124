package com.dalmeto.bfflogin.uiconfig.type;

/**
 * A protocol link of the login screens: its name and address.
 */
public class ProtocolInfo {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
