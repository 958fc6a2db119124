/*
 * Request built once through its nested Builder and then read through getters. The builder gathers
 * a URL, a method and three string maps: headers, query parameters and body fields. Only query
 * values are URI-encoded when added; header and body values are stored as given. build hands the
 * builder's own maps to the Request, so the two share them after building.
 */
package com.dalmeto.echotracker.adapter.network;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class Request {

    private String url;
    private Method method;

    private Map<String, String> headers;

    private Map<String, String> queryParameter;
    private Map<String, String> requestBody;

    /**
     * The map references are taken as they are, so later builder calls still change a Request
     * built earlier.
     */
    private Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.queryParameter = builder.queryParameter;
        this.requestBody = builder.requestBody;
    }

    public String getUrl() {
        return url;
    }

    public Method getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getQueryParameter() {
        return queryParameter;
    }

    public Map<String, String> getRequestBody() {
        return requestBody;
    }

    public static class Builder {

        private String url;
        private Method method;
        private Map<String, String> headers = new HashMap<>();
        private Map<String, String> queryParameter = new HashMap<>();
        private Map<String, String> requestBody = new HashMap<>();

        /**
         * The method starts as null; only setMethod, get or post give it a value.
         */
        public Builder(String url) {
            this.url = url;
        }

        public Builder setMethod(Method method) {
            this.method = method;
            return this;
        }

        public Builder get() {
            this.method = Method.GET;
            return this;
        }

        public Builder post() {
            this.method = Method.POST;
            return this;
        }

        /**
         * A repeated key replaces the earlier value.
         */
        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        /**
         * Entries from the given map overwrite headers already stored under the same keys.
         */
        public Builder addHeaders(Map<String, String> headers) {
            this.headers.putAll(headers);
            return this;
        }

        /**
         * The value is stored already encoded, so "a b" is kept as "a%20b"; keys are not encoded.
         */
        public Builder addQueryParameter(String key, String value) {
            value = Uri.encode(value);

            this.queryParameter.put(key, value);
            return this;
        }

        /**
         * Body values are kept raw; any encoding is up to the NetworkAdapter.
         */
        public Builder addRequestBody(String key, String value) {
            this.requestBody.put(key, value);
            return this;
        }

        public Request build() {
            return new Request(this);
        }

    }
}
