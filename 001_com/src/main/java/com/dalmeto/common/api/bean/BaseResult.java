/*
 * Holds one JSON server answer for Gson. The SerializedName keys code, info, data and request_id
 * map onto the four fields, and T is the type Gson parses the data object into.
 */
package com.dalmeto.common.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A server answer: result code, message, payload and request id.
 */
public class BaseResult<T> {
    @SerializedName("code")
    private int code;

    @SerializedName("info")
    private String info;

    /**
     * Gson leaves this null when the answer has no data key.
     */
    @SerializedName("data")
    private T data;

    @SerializedName("request_id")
    private String requestId;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
