package com.beltador.gamelib.utils.download;

/**
 * One stored task: the game's id (cpId) joined to the downloader's task id.
 */
public class DownloadInfo {
    public String cpId;
    public String url;
    public String dest;
    public long downloadId;
}
