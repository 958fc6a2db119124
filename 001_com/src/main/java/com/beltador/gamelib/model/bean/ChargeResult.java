/*
 * Charge answer adding an int limit, which is 0 when the server omits it.
 */
package com.beltador.gamelib.model.bean;

public class ChargeResult extends BaseSvrResult {
    private int limit;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
