/*
 * Holds the inputs for one upload, read from JSON by fastjson under the names given in @JSONField.
 * Nid and token are overridden only to return UploadArgs so calls can be chained. channelId,
 * category, fileExtension and fileName go to the acquire call, and filePath picks the file to
 * post.
 */
package com.beltador.oss.arg;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 上传请求参数bean
 */
public class UploadArgs extends Args implements Cloneable {

    /**
     * Preset values for the category field. CHANNEL_REPORT and CHANNEL_LOG are preset channel ids.
     */
    public static final String CATEGORY_DEFAULT = "default";
    public static final String CHANNEL_REPORT = "1";
    public static final String CHANNEL_LOG = "2";
    public static final String CATEGORY_LOG = "log";

    @JSONField(name = "channelid")
    private String channelId;
    @JSONField(name = "category")
    private String category;
    @JSONField(name = "ext")
    private String fileExtension;
    @JSONField(name = "filename")
    private String fileName;
    /**
     * Either an absolute path or a URI string. On Android, Oss.upload replaces a URI with the path
     * of its copy.
     */
    @JSONField(name = "filepath")
    private String filePath;
    @JSONField(name = "sizelimited")
    private int sizeLimited;

    @Override
    public UploadArgs setNid(String nid) {
        super.setNid(nid);
        return this;
    }

    @Override
    public UploadArgs setToken(String token) {
        super.setToken(token);
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    public UploadArgs setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public UploadArgs setCategory(String category) {
        this.category = category;
        return this;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public UploadArgs setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public UploadArgs setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public String getFilePath() {
        return filePath;
    }

    public UploadArgs setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public int getSizeLimited() {
        return sizeLimited;
    }

    /**
     * Unlike the other setters, this one returns void and cannot be chained.
     */
    public void setSizeLimited(int sizeLimited) {
        this.sizeLimited = sizeLimited;
    }

    @Override
    public UploadArgs clone() {
        // The cast holds because super.clone returns an object of the same runtime class. The
        // fields declared here are Strings and an int, so the copy shares nothing mutable from
        // this class.
        return (UploadArgs) super.clone();
    }
}
