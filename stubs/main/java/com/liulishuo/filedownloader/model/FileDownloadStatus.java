/*
 * Stand-in for the FileDownloader library (an AAR that Maven leaves off the class path): a small
 * working downloader over HttpURLConnection. See FileDownloader for what it does.
 */
package com.liulishuo.filedownloader.model;

public class FileDownloadStatus {
    public static final byte INVALID_STATUS = 0;
    public static final byte pending = 1;
    public static final byte connected = 2;
    public static final byte progress = 3;
    public static final byte started = 6;
    public static final byte error = -1;
    public static final byte paused = -2;
    public static final byte completed = -3;
}
