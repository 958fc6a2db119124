/*
 * Stand-in for the FileDownloader library (an AAR that Maven leaves off the class path): a small
 * working downloader over HttpURLConnection. See FileDownloader for what it does.
 */
package com.liulishuo.filedownloader;

public abstract class FileDownloadLargeFileListener extends FileDownloadListener {
    protected abstract void pending(BaseDownloadTask task, long soFarBytes, long totalBytes);

    protected abstract void progress(BaseDownloadTask task, long soFarBytes, long totalBytes);

    protected abstract void paused(BaseDownloadTask task, long soFarBytes, long totalBytes);

    protected abstract void completed(BaseDownloadTask task);

    protected abstract void warn(BaseDownloadTask task);

    protected abstract void error(BaseDownloadTask task, Throwable e);
}
