/*
 * Serializable options block that fastjson writes under the names channel, module and header,
 * carried inside each request message. Header entries accumulate through the chaining add methods,
 * and a repeated key replaces the earlier value.
 */
package com.dalmeto.psdk.socket.core.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * config params.
 */
public class Option implements Serializable {

    @JSONField(name = "channel")
    private String channel;

    @JSONField(name = "module")
    private String module;

    @JSONField(name = "header")
    private Map<String, String> header = new HashMap();

    public Option() {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Option addHeader(String key, String value) {
        header.put(key, value);
        return this;
    }

    /**
     * A null map is ignored; existing entries are kept.
     */
    public Option addHeaders(Map<String, String> headers) {
        if (headers != null) {
            header.putAll(headers);
        }
        return this;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns the live map, so a caller's changes appear in the next serialization.
     */
    public Map<String, String> getHeader() {
        return header;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
