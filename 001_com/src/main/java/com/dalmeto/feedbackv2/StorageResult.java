package com.dalmeto.feedbackv2;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The upload slot of /v1/user/oss/acquire: the file's final url, the address to post it to and the
 * form fields to post with it.
 */
public class StorageResult {

    @SerializedName("url")
    private String url;

    @SerializedName("address")
    private String address;

    @SerializedName("params")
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
