/*
 * Stand-in for the FileDownloader library (an AAR that Maven leaves off the class path): a small
 * working downloader over HttpURLConnection. See FileDownloader for what it does.
 */
package com.liulishuo.filedownloader.connection;

public class FileDownloadUrlConnection {
    public static class Configuration {
        int connectTimeout = 15000;
        int readTimeout = 15000;

        public Configuration connectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Configuration readTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }
    }

    public static class Creator {
        public final int connectTimeout;
        public final int readTimeout;

        public Creator(Configuration configuration) {
            connectTimeout = configuration.connectTimeout;
            readTimeout = configuration.readTimeout;
        }
    }
}
