package com.talrarex.router.filter;

/** A step that handles a route with its params. */
public interface RouterSource {
    void process(String url, String params);
}
