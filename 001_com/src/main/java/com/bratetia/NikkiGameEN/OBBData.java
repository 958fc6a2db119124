package com.bratetia.NikkiGameEN;

// This is a simple class that contains the map between APP version and OBB version
public class OBBData {
    public static final String AppType = "";

    /**
     * The expansion (OBB) files that belong to this app.
     */
    public static final XAPKFile[] xAPKS = {
            new XAPKFile(
                    true, // true signifies a main file
                    "364", // the version of the APK that the file was uploaded against
                    493563251L // the length of the XAPK in bytes
            )
    };

    /**
     * Describes a single expansion file: whether it is the main file, its version and its size.
     */
    public static class XAPKFile {
        public final boolean mIsMain;
        /**
         * Kept as a string. The single entry, "364", matches VERSION_CODE in BuildConfig.
         */
        public final String mFileVersion;
        public final long mFileSize;

        /**
         * Package-private, so entries can only be declared within this package, as xAPKS does.
         */
        XAPKFile(boolean isMain, String fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }
}
