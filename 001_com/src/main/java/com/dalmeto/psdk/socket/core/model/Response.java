/*
 * fastjson fills these fields from the frame header by the names in JSONField, so the key
 * request_id arrives as requestId. Being Serializable, a whole header can go through Java
 * serialization.
 */
package com.dalmeto.psdk.socket.core.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * message model from server to client: the JSON header of a frame.
 */
public class Response implements Serializable {

    @JSONField(name = "command")
    private String command;

    /**
     * An absent code key leaves the int at 0.
     */
    @JSONField(name = "code")
    private int code;

    @JSONField(name = "info")
    private String info;

    @JSONField(name = "request_id")
    private String requestId;

    /**
     * Parsed as the Option type of this package; null when the header has no option.
     */
    @JSONField(name = "option")
    private Option option;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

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

    public Option getOption() {
        return option;
    }

    public void setOption(Option option) {
        this.option = option;
    }
}
