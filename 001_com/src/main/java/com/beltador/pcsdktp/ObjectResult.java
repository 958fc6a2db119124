package com.beltador.pcsdktp;

/**
 * An answer to the game: ret, msg and a payload object.
 */
public class ObjectResult {
    private int ret;
    private String msg;
    private Object data;

    public ObjectResult(int ret, String msg, Object data) {
        this.ret = ret;
        this.msg = msg;
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
