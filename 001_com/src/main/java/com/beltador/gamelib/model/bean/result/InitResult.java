/*
 * Init result that adds a platform id and a sub id to the ret and msg of BaseResult; both stay
 * null until set.
 */
package com.beltador.gamelib.model.bean.result;

public class InitResult extends BaseResult {

    private String platId;
    private String subId;

    public String getPlatId() {
        return platId;
    }

    public void setPlatId(String platId) {
        this.platId = platId;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }
}
