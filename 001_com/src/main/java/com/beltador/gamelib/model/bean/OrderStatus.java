package com.beltador.gamelib.model.bean;

/** The trade status of an order, echoed to the game. */
public class OrderStatus extends BaseSvrResult {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
