/*
 * A plain bean that WebManager.toJs fills from JSON through the no-argument constructor and the
 * setters, then hands to each bridge's sendToWeb.
 */
package com.beltador.gamelib.ui.webview;

import com.beltador.gamelib.model.bean.Result;

/**
 * An answer to the page, matched there by handleId.
 */
public class JSCallbackBean implements Result {
    private String handleId;
    private int ret;
    /**
     * For a bean built with only a handleId, msg defaults to empty rather than null, and ret
     * defaults to 0.
     */
    private String msg = "";
    private Object data;

    public JSCallbackBean() {
    }

    public JSCallbackBean(String handleId) {
        this.handleId = handleId;
    }

    public String getHandleId() {
        return handleId;
    }

    public void setHandleId(String handleId) {
        this.handleId = handleId;
    }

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
