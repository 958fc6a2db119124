/*
 * Gson model of the login answer shared by the IUserService login, registration and fast-login
 * calls. It carries the session identity (nid, token, refresh token), account flags, real-name and
 * youth data in a nested YouthMsg, and bind and subscription hints. Each field is a plain mutable
 * property with no validation. A missing JSON key leaves the Java default: 0, false or null.
 */
package com.dalmeto.bfflogin.api.bean;

import com.google.gson.annotations.SerializedName;

public class LoginResult {
    //	用户网络id
    @SerializedName("nid")
    private String nid;

    //	是否新注册
    @SerializedName("isnew")
    private int isNew;

    /**
     * An int flag like isNew, not a boolean, so test it against a number.
     */
    @SerializedName("isguest")
    private int isGuest;

    //    refresh token
    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * Session token; bindPhone in IUserService takes it back as it was returned.
     */
    @SerializedName("token")
    private String token;

    /**
     * Raw account type number; no mapping to names is done here.
     */
    @SerializedName("accounttype")
    private int accountType;

    // 0： 预先拉取方法 1： 直接显示网页
    @SerializedName("real_switch")
    private boolean realSwitch;

    //    角色id
    @SerializedName("roleid")
    private Integer roleId;

    //包含了更多的实名制数据
    @SerializedName("youth_msg")
    private YouthMsg youthMsg;

    /**
     * youth_switch flag from the server; the limit details themselves come in youthMsg.
     */
    @SerializedName("youth_switch")
    private boolean youthSwitch;

    /**
     * Interval for the repeated reportOnline calls of IAntiAddictionService; its unit is not
     * stated here, and it is 0 when the key is missing.
     */
    @SerializedName("youth_report_interval")
    private int youthReportInterval;

    /**
     * Set when the server asks for a phone to be bound, which IUserService.bindPhone performs.
     */
    @SerializedName("need_bind_phone")
    private boolean needBindPhone;

    @SerializedName("phone")
    private String  phone;

    /**
     * Extra string kept as sent by the server; it is not parsed here.
     */
    @SerializedName("extra")
    private String extra;

    @SerializedName("location")
    private LoginLocation location;

    @SerializedName("bind_account")
    private BindAccount bindAccount;

    @SerializedName("detail")
    private Account3rdDetail detail;

    /**
     * Filled by the answers of the 4Subscribe login calls in IUserService.
     */
    @SerializedName("subscribe_remind")
    private boolean subscribeRemind;

    @SerializedName("email")
    private String email;

    public boolean isSubscribeRemind() {
        return subscribeRemind;
    }

    public void setSubscribeRemind(boolean subscribeRemind) {
        this.subscribeRemind = subscribeRemind;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsGuest() {
        return isGuest;
    }

    public void setIsGuest(int isGuest) {
        this.isGuest = isGuest;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public boolean isRealSwitch() {
        return realSwitch;
    }

    public void setRealSwitch(boolean realSwitch) {
        this.realSwitch = realSwitch;
    }

    /**
     * Integer rather than int, so a missing roleid stays null instead of 0; check it before
     * unboxing.
     */
    public Integer getRoleId() {
        return roleId;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }

    public YouthMsg getYouthMsg() {
        return youthMsg;
    }

    public void setYouthMsg(YouthMsg youthMsg) {
        this.youthMsg = youthMsg;
    }

    public boolean isYouthSwitch() {
        return youthSwitch;
    }

    public void setYouthSwitch(boolean youthSwitch) {
        this.youthSwitch = youthSwitch;
    }

    public int getYouthReportInterval() {
        return youthReportInterval;
    }

    public void setYouthReportInterval(int youthReportInterval) {
        this.youthReportInterval = youthReportInterval;
    }

    public boolean isNeedBindPhone() {
        return needBindPhone;
    }

    public void setNeedBindPhone(boolean needBindPhone) {
        this.needBindPhone = needBindPhone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public LoginLocation getLocation() {
        return location;
    }

    public void setLocation(LoginLocation location) {
        this.location = location;
    }

    public BindAccount getBindAccount() {
        return bindAccount;
    }

    public void setBindAccount(BindAccount bindAccount) {
        this.bindAccount = bindAccount;
    }

    public Account3rdDetail getDetail() {
        return detail;
    }

    public void setDetail(Account3rdDetail detail) {
        this.detail = detail;
    }
}
