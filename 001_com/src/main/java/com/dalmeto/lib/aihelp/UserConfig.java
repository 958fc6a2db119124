/*
 * Holds the user fields as plain strings, with one getter and setter per field. Nothing is checked
 * or converted, so null and empty values pass through unchanged.
 */
package com.dalmeto.lib.aihelp;

/**
 * The user that AIHelp conversations are tied to, as the game passes it.
 */
public class UserConfig {

    /**
     * Stays null until setUserId is called, since no default is assigned.
     */
    private String userId;

    private String userName;

    private String serverId;

    private String userTags;

    private String customData;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getUserTags() {
        return userTags;
    }

    public void setUserTags(String userTags) {
        this.userTags = userTags;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

}
