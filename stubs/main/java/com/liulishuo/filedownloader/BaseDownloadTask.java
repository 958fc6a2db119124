/*
 * Stand-in for the FileDownloader library (an AAR that Maven leaves off the class path): a small
 * working downloader over HttpURLConnection. See FileDownloader for what it does.
 */
package com.liulishuo.filedownloader;

public interface BaseDownloadTask {
    BaseDownloadTask setPath(String path);

    BaseDownloadTask setPath(String path, boolean pathAsDirectory);

    BaseDownloadTask setCallbackProgressTimes(int times);

    BaseDownloadTask setSyncCallback(boolean sync);

    BaseDownloadTask setWifiRequired(boolean wifiRequired);

    BaseDownloadTask setListener(FileDownloadListener listener);

    BaseDownloadTask setAutoRetryTimes(int times);

    BaseDownloadTask setTag(Object tag);

    /** Starts the download in the background; answers the task id. */
    int start();

    int getId();

    String getUrl();

    Object getTag();

    String getPath();

    boolean isWifiRequired();
}
