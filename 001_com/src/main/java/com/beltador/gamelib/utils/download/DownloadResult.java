/*
 * Plain value object with a getter and setter for each field, so a serializer or caller can fill
 * and read it. Beyond what BaseResult carries, it holds the task's id, file path, source address,
 * name, status, sizes and progress.
 */
package com.beltador.gamelib.utils.download;

import com.beltador.gamelib.model.bean.result.BaseResult;

/**
 * One task's answer. status: 0 unknown, 1 paused, 2 running, 3 completed, 4 error, 6 deleted, 7 not found.
 */
public class DownloadResult extends BaseResult {
    private String cpId;
    private String path;
    private String url;
    private String name;
    /**
     * An unset status keeps the int default 0, which reads as unknown.
     */
    private int status;
    private String message;
    /**
     * The sizes are longs, so values past the int range fit.
     */
    private long fileSize;
    private long downloadedSize;
    /**
     * progress is stored on its own; this class doesn't compute it from downloadedSize and
     * fileSize.
     */
    private long progress;

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
