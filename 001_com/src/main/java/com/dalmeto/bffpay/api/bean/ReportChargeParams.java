/*
 * Mutable holder for the eight form values of a charge report. It mirrors CheckChargeParams field
 * for field, except that money replaces preMoney, and like it stores every value as an unchecked
 * String that stays null until set.
 */
package com.dalmeto.bffpay.api.bean;

/**
 * Form fields of /v1/payment/charge/report.
 */
public class ReportChargeParams {

    private String nid;

    private String token;

    private String zoneId;

    private String roleId;

    /**
     * The amount as text; no parse or range check happens here, so a value such as "" or "-1" is
     * kept unchanged.
     */
    private String money;

    private String specifiedAge;

    /**
     * age and specifiedAge are independent; neither is derived from the other.
     */
    private String age;

    private String currency;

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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSpecifiedAge() {
        return specifiedAge;
    }

    public void setSpecifiedAge(String specifiedAge) {
        this.specifiedAge = specifiedAge;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

}
