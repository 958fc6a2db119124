/*
 * Pairs a url with a content string; both are stored as given and are null until set.
 */
package com.beltador.gamelib.model.bean.result;

public class CallBackEntity {
    private String url;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
