package com.dalmeto.sdk.appconfig.api.model;

/**
 * A config server answer handed to callers: result code, message and payload.
 */
public class FacadeResult<Data> {
    private final int ret;
    private final String msg;
    private final Data data;

    public FacadeResult(int ret, String msg, Data data) {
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

    public Data getData() {
        return data;
    }
}
