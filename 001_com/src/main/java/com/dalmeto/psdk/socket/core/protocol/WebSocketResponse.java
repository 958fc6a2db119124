/*
 * Collects the status code, status text and headers of the handshake. Headers keep the order they
 * were added in.
 */
package com.dalmeto.psdk.socket.core.protocol;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The handshake response of a websocket connection.
 */
public class WebSocketResponse {

    private int code;

    private String message;

    /**
     * A LinkedHashMap keeps insertion order; a repeated key replaces the value but keeps its first
     * position.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the live map, so changes made by the caller show here.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    @Override
    public String toString() {
        return "WebSocketResponse{code=" + code + ", message='" + message + "', headers=" + headers + '}';
    }
}
