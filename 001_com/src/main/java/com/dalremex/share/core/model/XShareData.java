/*
 * A plain bean with one getter and one setter per field and no checks or logic. Unset numbers read
 * 0, webShare reads false and every reference reads null, imageList included, so readers must
 * handle each field being absent.
 */
package com.dalremex.share.core.model;

/**
 * One share as the share panel and the platform plugins read it. Gson fills it from the panel's
 * share data, so the field names are the JSON keys.
 */
public class XShareData {
    /**
     * An int code; this class gives its values no meaning and does not check them.
     */
    private int type;
    /**
     * Reads 0 until set, which a reader cannot tell apart from an explicit 0.
     */
    private int shareId;
    /**
     * False unless set.
     */
    private boolean webShare;
    private String handleId;
    private String superTopic;
    private String superSection;
    private String mediaChannel;
    private String sceneCode;
    private String text;
    private String title;
    private String description;
    /**
     * Stored as any string; nothing here checks that it parses as a url.
     */
    private String webUrl;
    private String thumbImageUrl;
    /**
     * A path kept separately from thumbImageUrl and imageList; nothing here makes sure only one of
     * them is set.
     */
    private String picturePath;
    /**
     * The array reference is stored and returned without copying, so changes made through the
     * getter's result show up in this object.
     */
    private String[] imageList;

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

    public boolean isWebShare() {
        return webShare;
    }

    public void setWebShare(boolean webShare) {
        this.webShare = webShare;
    }

    public String getHandleId() {
        return handleId;
    }

    public void setHandleId(String handleId) {
        this.handleId = handleId;
    }

    public String getSuperTopic() {
        return superTopic;
    }

    public void setSuperTopic(String superTopic) {
        this.superTopic = superTopic;
    }

    public String getSuperSection() {
        return superSection;
    }

    public void setSuperSection(String superSection) {
        this.superSection = superSection;
    }

    public String getMediaChannel() {
        return mediaChannel;
    }

    public void setMediaChannel(String mediaChannel) {
        this.mediaChannel = mediaChannel;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String[] getImageList() {
        return imageList;
    }

    /**
     * No copy is taken, so later changes to the caller's array also show up here.
     */
    public void setImageList(String[] imageList) {
        this.imageList = imageList;
    }
}
