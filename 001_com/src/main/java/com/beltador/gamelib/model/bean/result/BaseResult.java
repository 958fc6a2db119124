/*
 * Base result carrying a numeric code ret and a message msg. The factories use 0 for success and
 * -1 as the default error code, for example error("x") gives ret -1 and msg x.
 */
package com.beltador.gamelib.model.bean.result;

import com.beltador.gamelib.model.bean.Result;
import com.beltador.gamelib.utils.Results;

public class BaseResult implements Result {
    private int ret;
    /**
     * Starts as an empty string, so the no-argument constructor yields a non-null message. The
     * two-argument constructor and setMsg can still set it to null.
     */
    private String msg = "";

    public BaseResult() {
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

    public BaseResult(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    /**
     * Hands this result and any extra objects to Results.toJson, which decides the output.
     */
    public String toJson(Object... objects) {
        return Results.toJson(this, objects);
    }

    public static BaseResult success(String msg) {
        return new BaseResult(0, msg);
    }

    public static BaseResult success() {
        return success("");
    }

    public static BaseResult error(String msg) {
        return error(-1, msg);
    }

    public static BaseResult error(int ret, String msg) {
        return new BaseResult(ret, msg);
    }
}
