/*
 * Base model for client-to-server messages, framed as a JSON header and, when there is a payload,
 * a CRLF separator followed by the payload text. Subclasses supply the command through getCommand,
 * which the constructor copies into the serialized command field. Fluent setters fill in the
 * request id and the channel, module and headers held by the shared Option. getRequestMessage
 * builds the final frame and logs it.
 */
package com.dalmeto.psdk.socket.core.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.dalmeto.psdk.socket.core.util.Constants;
import com.dalmeto.psdk.socket.core.util.DuplexLog;

import java.io.Serializable;
import java.util.Map;

/**
 * message model from client to server.
 * The JSON header is followed by a line separator and the payload, if any.
 */
public abstract class RequestMessage<T> implements Serializable {

    public static final String LINE_SEPARATOR = "\r\n";

    @JSONField(name = "version")
    protected String version = "1";

    @JSONField(name = "option")
    private Option option = new Option();

    @JSONField(name = "command")
    private String command;

    /**
     * Kept out of the JSON header; it is sent after the separator instead.
     */
    @JSONField(serialize = false)
    protected T payload;

    @JSONField(name = "request_id")
    protected String requestId;

    /**
     * getCommand runs before any subclass constructor body, so implementations must return a value
     * that needs no subclass state.
     */
    public RequestMessage() {
        this.command = getCommand();
    }

    public String getVersion() {
        return version;
    }

    public abstract String getCommand();

    public String getRequestId() {
        return requestId;
    }

    public RequestMessage setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public Option getOption() {
        return option;
    }

    public RequestMessage setChannel(String channel) {
        option.setChannel(channel);
        return this;
    }

    public RequestMessage addHeader(String key, String value) {
        this.option.addHeader(key, value);
        return this;
    }

    public RequestMessage addHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.option.addHeaders(headers);
        }
        return this;
    }

    public RequestMessage setPayload(T payload) {
        this.payload = payload;
        return this;
    }

    /**
     * Example: a PublishMessage with payload "hi" yields its JSON header, then \r\n, then hi. A
     * null or empty payload yields the header alone. The serialize=false mark keeps this getter
     * out of the JSON.
     */
    @JSONField(serialize = false)
    public String getRequestMessage() {
        String payloadString = getPayloadString();
        StringBuilder builder = new StringBuilder(JSON.toJSONString(this));
        if (!TextUtils.isEmpty(payloadString)) {
            builder.append(Constants.LINE_SEPARATOR).append(payloadString);
        }
        String result = builder.toString();
        DuplexLog.i("onRequest: " + result);
        return result;
    }

    /**
     * A String passes through unchanged so it is not quoted again; any other payload, such as a
     * subscribe list, is written as JSON.
     */
    @JSONField(serialize = false)
    public String getPayloadString() {
        if (payload instanceof String) {
            return (String) payload;
        } else if (payload != null) {
            return JSON.toJSONString(payload);
        } else {
            return null;
        }
    }

    @JSONField(serialize = false)
    public RequestMessage setModule(String test) {
        this.option.setModule(test);
        return this;
    }
}
