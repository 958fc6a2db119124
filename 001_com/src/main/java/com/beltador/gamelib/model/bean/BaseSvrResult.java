/*
 * Carries the ret code and msg that every server answer shares.
 */
package com.beltador.gamelib.model.bean;

/** A server answer; subclasses add the fields each API returns. */
public class BaseSvrResult<T> implements Result {
    private int ret;
    private String msg;

    @Override
    public int getRet() {
        return ret;
    }

    @Override
    public void setRet(int ret) {
        this.ret = ret;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Only ret 0 counts as success; an answer without ret also reads as 0, because the int
     * defaults to 0.
     */
    public boolean isSuccess() {
        return ret == 0;
    }
}
