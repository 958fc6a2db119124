/*
 * Flat result record for a permission query. ret and msg carry no JSON annotation, while response,
 * isRequested and the two SDK numbers have explicit fastjson key names. Unlike PermissionInfo,
 * response and isRequested are held as plain ints here, so callers supply the numeric form
 * themselves.
 */
package com.dalmeto.permission.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 权限结果
 */
public class PermissionResult {
    private int ret;

    /**
     * Starts as an empty string, so getMsg returns non-null unless setMsg is given null.
     */
    private String msg = "";

    /**
     * 对应"response"字段
     */
    @JSONField(name = "response")
    private int response;

    /**
     * 对应"isRequested"字段
     */
    @JSONField(name = "isRequested")
    private int isRequested;

    /**
     * 对应"androidTargetSdkVersion"字段
     */
    @JSONField(name = "androidTargetSdkVersion")
    private int androidTargetSdkVersion;

    /**
     * 对应"androidOsSdkInt"字段
     */
    @JSONField(name = "androidOsSdkInt")
    private int androidOsSdkInt;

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

    public int getResponse() {
        return response;
    }

    /**
     * No range check is made; any int is stored and serialized as given.
     */
    public void setResponse(int response) {
        this.response = response;
    }

    public int getIsRequested() {
        return isRequested;
    }

    public void setIsRequested(int isRequested) {
        this.isRequested = isRequested;
    }

    public int getAndroidTargetSdkVersion() {
        return androidTargetSdkVersion;
    }

    public void setAndroidTargetSdkVersion(int androidTargetSdkVersion) {
        this.androidTargetSdkVersion = androidTargetSdkVersion;
    }

    public int getAndroidOsSdkInt() {
        return androidOsSdkInt;
    }

    public void setAndroidOsSdkInt(int androidOsSdkInt) {
        this.androidOsSdkInt = androidOsSdkInt;
    }
}
