/*
 * Keeps a small JSON record of first-install facts in two copies: one in the app's files dir and
 * one in the public Downloads directory, named with the package name, which can outlive an
 * uninstall. getData reads both copies and prefers the external one. It fills in any missing
 * creation time, first device id and first box id, derives isFirstIns from uninstall, and writes
 * the merged record back to both places. The result is cached in a volatile field and reused only
 * once all of its fields qualify.
 */
package com.beltador.gamelib.utils.tlog.provider;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.FileUtil;
import com.beltador.gamelib.utils.tlog.FieldProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class TlogPersistent {


    /**
     * Resolved once when the class loads. uninstall also uses it to test whether the external
     * location is writable.
     */
    public static final File DOWNLOADS = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    private static final String Persistent_Path = ".TlogPersistent";
    /**
     * Sentinel instance: an identity comparison against it tells getData that nothing has been
     * loaded yet.
     */
    private static final Data INITIAL_VALUE = new Data();
    private static volatile Data data = INITIAL_VALUE;

    private static String internalCache() {
        Context context = DALREMEX.getInstance().getApplication();
        return new File(context.getFilesDir(), Persistent_Path).getAbsolutePath();
    }

    private static String externalCache() {
        String status = Environment.getExternalStorageState();
        // Returns null when external storage is not mounted; readData and writeData then skip the
        // external copy.
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            return new File(DOWNLOADS, Persistent_Path + "_"
                    + AppUtil.getPackageName())
                    .getAbsolutePath();
        }
        return null;
    }

    // 0: new installment, 1: reinstall (external record found), 3: internal record only or external storage not writable
    public static int uninstall(String inner, String external) {
        // Example: both files exist and the internal one was created 15 s after the external one,
        // so the difference is 15000 ms, which is over 10000, and the result is 1. Within 10 s, or
        // with an older internal file (a negative difference), the result is 0.
        boolean installedInner = inner != null && new File(inner).exists();
        boolean installedExternal = external != null && new File(external).exists();

        // Matters only when neither file exists; then the writability of Downloads decides between
        // 0 and 3.
        boolean inited = DOWNLOADS.canWrite();
        PGLog.d(String.format("installment status: in(%s) ex(%s) rw(%s)", installedInner, installedExternal, inited));

        if (installedInner && installedExternal) {
            long diffValue = ct(inner) - ct(external);
            return diffValue <= 10 * 1000L ? 0 : 1;
        }
        if (installedExternal) {
            return 1;
        }
        if (installedInner) {
            return 3;
        }
        return inited ? 0 : 3;
    }

    public static long ct(String file) {
        return FileUtil.creationTime(file);
    }

    public static synchronized Data getData() {
        // Cached data is reused only when it has a non-negative creation time and effective device
        // and box ids. Otherwise both files are re-read on every call.
        if (data != INITIAL_VALUE && data.isAllFieldsQualified()) {
            return data;
        }
        String inner = internalCache();
        String external = externalCache();
        Data inneData = readData(inner);
        Data externalData = readData(external);
        Data result = null;
        // The external copy takes precedence. The internal one is used only when the external one
        // is absent, unreadable or unparsable.
        if (externalData != null) {
            result = externalData;
        } else if (inneData != null) {
            result = inneData;
        }
        if (result == null) {
            result = new Data();
        }
        // Recomputed on every load: 0 only when uninstall reports a reinstall (1), while codes 0
        // and 3 both give 1.
        result.isFirstIns = uninstall(inner, external) == 1 ? 0 : 1;
        // A stored creationTime is kept; only a value of 0 is replaced with the current time.
        if (0 == result.creationTime) {
            result.creationTime = System.currentTimeMillis();
        }
        // The device and box ids are filled only when they are missing or not effective, so stored
        // first-install ids survive.
        if (!FieldProvider.Provider.isEffectiveId(result.firstInsDeviceID)) {
            result.firstInsDeviceID = DeviceIdProvider.getId();
        }
        if (!FieldProvider.Provider.isEffectiveId(result.firstInsBoxID)) {
            result.firstInsBoxID = BoxIdProvider.getId();
        }

        // Writes back to both locations, so a record read from one copy is mirrored into the
        // other.
        writeData(result, inner);
        writeData(result, external);
        data = result;
        return data;
    }


    private static void writeData(Data data, String file) {
        if (file == null) {
            return;
        }
        File destFile;
        try {
            destFile = new File(file);
            if (!destFile.exists()) {
                // Parent directories are created first. If createNewFile returns false or throws,
                // that copy is skipped without logging.
                destFile.getParentFile().mkdirs();
                try {
                    if (!destFile.createNewFile()) return;
                } catch (Exception e) {
                    return;
                }
            }
            // Opened with append set to false, so each write replaces the file with a single JSON
            // object.
            try (FileOutputStream output = new FileOutputStream(destFile, false)) {
                JSON.writeJSONString(output, data);
            }
        } catch (Exception e) {
            PGLog.d(e.toString());
        }
    }


    private static Data readData(String file) {
        if (file == null) {
            return null;
        }
        File jsonFile = new File(file);
        // Missing, unreadable or unparsable files all give null, which getData treats as absent.
        if (jsonFile.exists() && jsonFile.canRead()) {
            try (FileInputStream input = new FileInputStream(jsonFile)) {
                return JSON.parseObject(input, Data.class);
            } catch (Exception e) {
                PGLog.d(e.toString());
            }
        }
        return null;
    }

    public static class Data {
        /**
         * alternateNames let fastjson also read the short keys a, b, c and d, while writing uses
         * the long names.
         */
        @JSONField(name = "isFirstIns", alternateNames = {"a"})
        public Integer isFirstIns;

        @JSONField(name = "firstInsDeviceID", alternateNames = {"b"})
        public String firstInsDeviceID;

        @JSONField(name = "firstInsBoxID", alternateNames = {"c"})
        public String firstInsBoxID;

        /**
         * A primitive long, so a missing key reads as 0, which getData replaces with the current
         * time.
         */
        @JSONField(name = "creationTime", alternateNames = {"d"})
        public long creationTime;

        /**
         * Any timestamp that getData sets satisfies creationTime >= 0, so in practice this check
         * depends on the two ids.
         */
        public boolean isAllFieldsQualified() {
            return creationTime >= 0
                    && FieldProvider.Provider.isEffectiveId(firstInsBoxID)
                    && FieldProvider.Provider.isEffectiveId(firstInsDeviceID);
        }

    }


    /**
     * Exposes getData as a field provider, so each get may touch the disk until the cached record
     * qualifies.
     */
    public static class Provider extends FieldProvider.Provider<Data> {

        @Override
        public Data get() {
            return getData();
        }
    }
}
