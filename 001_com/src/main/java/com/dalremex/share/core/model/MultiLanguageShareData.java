/*
 * Share content whose thumbnail, title, description, picture, web URL, text and topic fields are
 * each a list of DynamicText, plus a scene code and a media channel. Type, share id, web-share
 * flag, handle id and image list are private and reached only through plain getters and setters.
 * Type starts at 0, and the other private fields start at Java defaults: 0, false or null.
 */
package com.dalremex.share.core.model;

import java.util.List;

public class MultiLanguageShareData {
    private int type = 0;
    private int shareId;
    private boolean isWebShare;
    private String handleId;
    private List<MultiImageList> imageList;

    public List<DynamicText> thumbImageUrl;

    public List<DynamicText> title;

    public List<DynamicText> description;

    public List<DynamicText> picturePath;

    public List<DynamicText> webUrl;

    public List<DynamicText> text;

    public List<DynamicText> superTopic;

    public List<DynamicText> superSection;

    public String sceneCode;

    public String mediaChannel;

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
        return isWebShare;
    }

    public void setWebShare(boolean webShare) {
        isWebShare = webShare;
    }

    public String getHandleId() {
        return handleId;
    }

    public void setHandleId(String handleId) {
        this.handleId = handleId;
    }

    public List<MultiImageList> getImageList() {
        return imageList;
    }

    public void setImageList(List<MultiImageList> imageList) {
        this.imageList = imageList;
    }
}
