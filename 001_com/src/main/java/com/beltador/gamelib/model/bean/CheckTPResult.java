/*
 * Takeover-check answer adding one nid field to ret and msg.
 */
package com.beltador.gamelib.model.bean;

public class CheckTPResult extends BaseSvrResult {
    private String nid;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }
}
