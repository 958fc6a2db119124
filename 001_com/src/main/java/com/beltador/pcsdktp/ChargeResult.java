/*
 * Adds seven limit figures to BaseResult, each with a plain getter and setter. None of the figures
 * is computed or cross-checked here, so callers must handle any of them being null.
 */
package com.beltador.pcsdktp;

import com.beltador.gamelib.model.bean.result.BaseResult;

/**
 * The answer to a purchase the youth limits refuse: ret and msg with the limits the server gave.
 */
public class ChargeResult extends BaseResult {
    /**
     * Each figure is a boxed Integer, so a value the answer leaves out stays null rather than 0.
     * Unboxing a null one into an int throws NullPointerException.
     */
    private Integer age;
    private Integer limit;
    private Integer onceMoneyLimit;
    private Integer dayMoney;
    private Integer monthMoney;
    /**
     * Kept exactly as supplied; nothing here derives it from monthMoney or dayMoney.
     */
    private Integer monthRemainMoney;
    /**
     * An Integer like the others, so an absent status reads as null rather than a default code.
     */
    private Integer authStatus;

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
