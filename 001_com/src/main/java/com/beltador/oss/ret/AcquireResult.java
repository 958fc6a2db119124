package com.beltador.oss.ret;

import java.util.Map;

/**
 * Where and how to upload: the file's final url, the storage address to post to and the signed
 * form fields.
 */
public class AcquireResult {
    private String url;
    private String address;
    private Map<String, String> params;

    public String getUrl() {
        return url;
    }

    public String getAddress() {
        return address;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
