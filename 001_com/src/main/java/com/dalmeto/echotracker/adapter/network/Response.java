package com.dalmeto.echotracker.adapter.network;

import java.util.Map;

/**
 * A successful answer of the network adapter: the raw body and the headers.
 */
public class Response {
    private String rawBody;
    private Map<String, String> headers;

    public String getRawBody() {
        return rawBody;
    }

    public void setRawBody(String rawBody) {
        this.rawBody = rawBody;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
