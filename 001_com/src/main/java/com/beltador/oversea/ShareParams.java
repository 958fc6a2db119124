/*
 * Groups the content of one share: several optional strings plus two int fields. String fields
 * start as null and int fields as 0 until their setters run. No setter validates or copies its
 * input, so a reader gets exactly what was last stored.
 */
package com.beltador.oversea;

/**
 * What to share and where (type picks the platform).
 */
public class ShareParams {
    /**
     * A picture path, kept apart from thumbImageUrl. Either, both or neither may be set.
     */
    private String picturePath;
    private String webUrl;
    private String title;
    /**
     * Defaults to 0 when setType is never called.
     */
    private int type;
    private String description;
    /**
     * Independent of type; also defaults to 0 when unset.
     */
    private int shareID;
    private String text;
    /**
     * Stored as given; nothing here checks that it is a url.
     */
    private String thumbImageUrl;

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getShareID() {
        return shareID;
    }

    public void setShareID(int shareID) {
        this.shareID = shareID;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }
}
