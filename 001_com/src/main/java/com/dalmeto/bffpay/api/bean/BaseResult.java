/*
 * Generic wrapper that Gson fills from a pay server answer, matching the four JSON keys named in
 * the annotations; T is the payload class the caller chooses, and it decides how data is parsed.
 */
package com.dalmeto.bffpay.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every pay server answer: code 0 is success, info the message, data the payload.
 */
public class BaseResult<T> {

    /**
     * Primitive, so an answer without a code key reads as 0, the same value as success.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("info")
    private String info;

    @SerializedName("request_id")
    private String requestId;

    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
