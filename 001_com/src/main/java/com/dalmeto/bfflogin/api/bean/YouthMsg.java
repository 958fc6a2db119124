/*
 * Gson model of real-name and anti-addiction state, nested in LoginResult and YouthMsgResult. It
 * holds the identity given for real-name checks, age and adult flags, daily limits and online
 * time, and a login ban window. Most flags arrive as ints rather than booleans. The listed
 * limitType values 1, 2, 4, 8 and 16 are distinct powers of two. No field is validated or
 * converted, so absent keys read as 0, false or null.
 */
package com.dalmeto.bfflogin.api.bean;

import com.google.gson.annotations.SerializedName;

public class YouthMsg {

    @SerializedName("authstatus")
    private int authStatus;

    // 游客绑定实名
    @SerializedName("is_guest")
    private int isGuest;

    /**
     * Identity number and name are held as plain strings from the JSON.
     */
    @SerializedName("realid")
    private String realId;

    @SerializedName("realname")
    private String realName;

    @SerializedName("age")
    private int age;

    /**
     * limit and limitAge are separate ints and each is 0 when its key is absent.
     */
    @SerializedName("limit")
    private int limit;
    @SerializedName("limit_age")
    private int limitAge;

    /**
     * remaintoday and onlinetoday are raw ints from the server; their units are not stated here.
     */
    @SerializedName("remaintoday")
    private int remainToday;

    @SerializedName("loginban")
    private int loginBan;

    @SerializedName("hasrealinfo")
    private int hasRealInfo;

    /**
     * Ban start and end stay raw strings; no date parsing is done in this class.
     */
    @SerializedName("loginbanbeg")
    private String loginBanBeg;
    @SerializedName("loginbanend")
    private String loginBanEnd;

    //0：不是周五周六正常 1：是周五或周六受限制时间拉长
    @SerializedName("is_holiday")
    private int isHoliday;

    // 今日在线时长
    @SerializedName("onlinetoday")
    private int onlineToday;

    // 1：年龄限制 2：时间限制（＜12上限是2小时大于12上限是3小时） 4：每日在线上限（１２上限是９０分钟，１２－１７上限是１８０分钟）
    //8：法定节假日20小时 16：周五周六 0：不受限制
    @SerializedName("limitType")
    private int limitType;

    /**
     * A boolean, unlike the int flags around it, so it reads false when the key is missing.
     */
    @SerializedName("adult")
    private boolean adult;

    /**
     * Returned as the raw int; for example, for 6 both the 2 and the 4 bits are set.
     */
    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public String getRealId() {
        return realId;
    }

    public void setRealId(String realId) {
        this.realId = realId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLoginBan() {
        return loginBan;
    }

    public void setLoginBan(int loginBan) {
        this.loginBan = loginBan;
    }

    public String getLoginBanBeg() {
        return loginBanBeg;
    }

    public void setLoginBanBeg(String loginBanBeg) {
        this.loginBanBeg = loginBanBeg;
    }

    public String getLoginBanEnd() {
        return loginBanEnd;
    }

    public void setLoginBanEnd(String loginBanEnd) {
        this.loginBanEnd = loginBanEnd;
    }

    public int getOnlineToday() {
        return onlineToday;
    }

    public void setOnlineToday(int onlineToday) {
        this.onlineToday = onlineToday;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIsGuest() {
        return isGuest;
    }

    public void setIsGuest(int isGuest) {
        this.isGuest = isGuest;
    }

    public int getHasRealInfo() {
        return hasRealInfo;
    }

    public void setHasRealInfo(int hasRealInfo) {
        this.hasRealInfo = hasRealInfo;
    }

    public int getIsHoliday() {
        return isHoliday;
    }

    public void setIsHoliday(int isHoliday) {
        this.isHoliday = isHoliday;
    }

    public int getRemainToday() {
        return remainToday;
    }

    public void setRemainToday(int remainToday) {
        this.remainToday = remainToday;
    }

    public int getLimitAge() {
        return limitAge;
    }

    public void setLimitAge(int limitAge) {
        this.limitAge = limitAge;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }
}
