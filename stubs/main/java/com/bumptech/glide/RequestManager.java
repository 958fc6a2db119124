package com.bumptech.glide;

/** Part of the Glide stand-in (see Glide). */
public class RequestManager {
    public RequestBuilder asBitmap() {
        return new RequestBuilder();
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder().load(url);
    }
}
