/*
 * Carries a result code, message and payload. The no-argument constructor leaves ret at 0 and msg
 * and data null, and the setters fill them later.
 */
package com.dalmeto.operations.api.bean;

/**
 * An operations server answer handed to callers: result code, message and payload.
 */
public class FacadeResult<T> {
    private int ret;
    private String msg;
    private T data;

    public FacadeResult() {
    }

    /**
     * Stores the three values as given, without checks.
     */
    public FacadeResult(int ret, String msg, T data) {
        this.ret = ret;
        this.msg = msg;
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
