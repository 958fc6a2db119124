/*
 * Stand-in for the FileDownloader library (an AAR that Maven leaves off the class path): a small
 * working downloader over HttpURLConnection. See FileDownloader for what it does.
 */
package com.liulishuo.filedownloader.util;

public class FileDownloadUtils {
    /** The id of the task that downloads url to path: the same pair always gives the same id. */
    public static int generateId(String url, String path) {
        return (url + "|" + path).hashCode();
    }
}
