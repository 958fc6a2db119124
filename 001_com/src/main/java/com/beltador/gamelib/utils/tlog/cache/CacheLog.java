/*
 * JSON record of one failed log send, holding the target router, the payload, the request headers
 * and a URL query. fastjson maps these fields by their @JSONField names, so renaming those names
 * changes the format of files already cached.
 */
package com.beltador.gamelib.utils.tlog.cache;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class CacheLog {
    @JSONField(name = "router")
    private String router;
    /**
     * The payload is stored under the JSON key params, although the code reads and writes it as
     * log.
     */
    @JSONField(name = "params")
    private String log;
    @JSONField(name = "headers")
    private Map<String, String> headers;
    /**
     * Already-encoded query string that is appended to the log URL when the cached entry is posted
     * again.
     */
    @JSONField(name = "urlQueries")
    private String urlQueries;

    public CacheLog() {
    }

    public CacheLog(String log) {
        this.log = log;
    }

    public CacheLog(String router, String log) {
        this.router = router;
        this.log = log;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getUrlQueries() {
        return urlQueries;
    }

    public void setUrlQueries(String urlQueries) {
        this.urlQueries = urlQueries;
    }
}
