/*
 * Carries the details of one purchase request: the player's zone, role, server, VIP level and open
 * id, the product in both its game and channel forms, its name and description, price, money,
 * currency and free-form extras. Every field is a plain value with a getter and setter. None is
 * checked or converted, so amounts stay as the strings the caller gives.
 * PCAnalyseHelper.sendChargeTLog reads productId and price from it for the charge report.
 */
package com.beltador.gamelib.model.bean;

import com.alibaba.fastjson.JSONObject;

public class PayData {
    private String zoneId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String vipLevel;
    private String openId;
    /**
     * Copied into the charge report as productId; the separate channelProductId is not read there.
     */
    private String productId;
    private String channelProductId;
    private String productName;
    private String productDesc;
    /**
     * Kept as a string, not a number, so nothing here parses or rounds it, and the charge report
     * copies it unchanged.
     */
    private String price;
    private String money;
    private String currency;
    private String extDetail;
    /**
     * Starts as an empty JSONObject, so getExtra is non-null until setExtra is given null, and
     * callers can put keys into it directly.
     */
    private JSONObject extra = new JSONObject();
    /**
     * The three ints default to 0 when they are never set.
     */
    private int age;
    private int payMethod;
    private int accountType;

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

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getChannelProductId() {
        return channelProductId;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getExtDetail() {
        return extDetail;
    }

    public void setExtDetail(String extDetail) {
        this.extDetail = extDetail;
    }

    public JSONObject getExtra() {
        return extra;
    }

    /**
     * Replaces the whole object, so keys put into the old one are not carried over.
     */
    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}
