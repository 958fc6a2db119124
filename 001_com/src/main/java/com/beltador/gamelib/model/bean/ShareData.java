/*
 * Gathers what one share needs: its type and id, a handle, the text content, a web link, a local
 * picture path, a thumbnail url and a list of images, plus the media channel, the scene code and a
 * web-share flag. Most fields go through getters and setters, but mediaChannel and sceneCode are
 * public fields instead. No value is checked or given a default beyond Java's zeroes, nulls and
 * false.
 */
package com.beltador.gamelib.model.bean;

public class ShareData {
    private int type;
    private int shareId;
    private String handleId;
    private String title;
    private String description;
    private String text;
    private String webUrl;
    private String picturePath;
    private String thumbImageUrl;
    /**
     * The setter keeps the array it is given and the getter hands back that same array, so later
     * edits to it show through.
     */
    private String[] imageList;
    // Public: UniShareSDK probes mediaChannel with getField and reads both fields directly.
    public String mediaChannel;
    public String sceneCode;
    /**
     * False unless set, so a share is not a web share by default.
     */
    private boolean webShare;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public String getHandleId() {
        return handleId;
    }

    public void setHandleId(String handleId) {
        this.handleId = handleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public String[] getImageList() {
        return imageList;
    }

    public void setImageList(String[] imageList) {
        this.imageList = imageList;
    }

    public boolean isWebShare() {
        return webShare;
    }

    public void setWebShare(boolean webShare) {
        this.webShare = webShare;
    }
}
