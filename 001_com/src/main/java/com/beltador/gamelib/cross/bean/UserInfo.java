/*
 * Plain mutable holder of region, account id, token, zone and role for the cross service. It has
 * one getter and setter per field and checks none of them.
 */
package com.beltador.gamelib.cross.bean;

/** The account and role the cross service works for. */
public class UserInfo {
    private String region;
    private String nid;
    private String token;
    /**
     * Kept as text; no number check is made here.
     */
    private String zoneId;
    private String roleId;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
