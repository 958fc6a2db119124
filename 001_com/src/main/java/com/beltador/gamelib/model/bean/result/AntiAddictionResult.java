package com.beltador.gamelib.model.bean.result;

import com.beltador.gamelib.model.bean.AuthLoginResult;

/** A login answer with the anti-addiction message: a YouthResult, or the server's JSONObject. */
public class AntiAddictionResult extends AuthLoginResult {
    private Object youthMsg;

    public Object getYouthMsg() {
        return youthMsg;
    }

    public void setYouthMsg(Object youthMsg) {
        this.youthMsg = youthMsg;
    }
}
