/*
 * Gson-read bean of seven integer limits and totals. Every field is a boxed Integer, so a key
 * missing from the JSON stays null instead of 0, and callers must null-check before unboxing or
 * comparing.
 */
package com.dalmeto.bffpay.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The youth charge limits that /v1/payment/charge/check and /v1/payment/charge/report answer.
 */
public class CheckChargeResult {

    /**
     * The answered age; null when the server leaves it out.
     */
    @SerializedName("age")
    private Integer age;

    @SerializedName("limit")
    private Integer limit;

    @SerializedName("once_money_limit")
    private Integer onceMoneyLimit;

    /**
     * Day and month totals are read as separate keys; nothing here derives monthRemainMoney from
     * monthMoney, so it is taken exactly as the server sends it.
     */
    @SerializedName("day_money")
    private Integer dayMoney;

    @SerializedName("month_money")
    private Integer monthMoney;

    @SerializedName("month_remain_money")
    private Integer monthRemainMoney;

    @SerializedName("auth_status")
    private Integer authStatus;

    /**
     * Auto-unboxing the result, as in int a = getAge(), throws NullPointerException when the key
     * was absent.
     */
    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Integer getOnceMoneyLimit() {
        return onceMoneyLimit;
    }

    public void setOnceMoneyLimit(Integer onceMoneyLimit) {
        this.onceMoneyLimit = onceMoneyLimit;
    }

    public Integer getDayMoney() {
        return dayMoney;
    }

    public void setDayMoney(Integer dayMoney) {
        this.dayMoney = dayMoney;
    }

    public Integer getMonthMoney() {
        return monthMoney;
    }

    public void setMonthMoney(Integer monthMoney) {
        this.monthMoney = monthMoney;
    }

    public Integer getMonthRemainMoney() {
        return monthRemainMoney;
    }

    public void setMonthRemainMoney(Integer monthRemainMoney) {
        this.monthRemainMoney = monthRemainMoney;
    }

    public Integer getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(Integer authStatus) {
        this.authStatus = authStatus;
    }

}
