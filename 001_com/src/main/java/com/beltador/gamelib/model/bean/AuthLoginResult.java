/*
 * Bean that fastjson fills from the login answer, adding account fields to the ret and msg of
 * BaseSvrResult. PCUser stores the latest one and reads nid and token from it for push binding and
 * youth reports.
 */
package com.beltador.gamelib.model.bean;

/** The login answer; field names are the server's keys. */
public class AuthLoginResult extends BaseSvrResult {
    private String nid;
    private String token;
    /**
     * The int fields read 0 when the server omits them, while roleid is an Integer and stays null
     * instead.
     */
    private int accounttype;
    private int isguest;
    /**
     * The underscore in the getter and setter names keeps the bean property named refresh_token,
     * matching the server key.
     */
    private String refresh_token;
    private int isnew;
    private Integer roleid;
    private String extra;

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

    public int getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(int accounttype) {
        this.accounttype = accounttype;
    }

    public int getIsguest() {
        return isguest;
    }

    public void setIsguest(int isguest) {
        this.isguest = isguest;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public Integer getRoleid() {
        return roleid;
    }

    public void setRoleid(Integer roleid) {
        this.roleid = roleid;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
