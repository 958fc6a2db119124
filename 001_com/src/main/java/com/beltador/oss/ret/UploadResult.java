/*
 * Pairs a storage answer with the uploaded file's url and expiry text. setResponse returns this,
 * so it can start a chain, while url and expires are set through plain void setters.
 */
package com.beltador.oss.ret;

import retrofit2.Response;

/**
 * The storage answer to an upload with the file's url and expiry.
 */
public class UploadResult {
    private Response response;
    private String url;
    private String expires;

    public Response getResponse() {
        return response;
    }

    /**
     * Returns this for chaining, unlike setUrl and setExpires.
     */
    public UploadResult setResponse(Response response) {
        this.response = response;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }
}
