package com.beltador.gamelib.model.bean.result;

import java.util.Map;

/** One check of a NetCheck group, and its state while the diagnosis runs. */
public class NetSub {
    public int monitorType;
    public int type;
    public int subtype;
    public String dest;
    public int method;
    public Map<String, String> params;
    public int port;
    public String errorMsg;
    public OpState opStatus = OpState.WAITING;

    public enum OpState {
        WAITING, CHECKING, SUCCESS, FAILED
    }
}
