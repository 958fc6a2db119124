package com.beltador.gamelib.model.bean;

/** A server or router answer: ret 0 is success, msg describes it. */
public interface Result {
    int getRet();

    String getMsg();

    void setRet(int ret);

    void setMsg(String msg);
}
