/*
 * Reads and writes small files in the app's private storage. init must run first so that hasFlag
 * can look among the app's files; without it, hasFlag checks only the shared tmp folder. The copy
 * helpers go through write, which streams in 4 KB chunks and closes the output.
 */
package com.valneria.apm.bridge;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Private files of the SDK: flag files that switch test modes on, and the copies of rule files.
 */
public class PrefsHelper {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** A flag is on when its file exists in the app's files or in the shared tmp folder. */
    public static boolean hasFlag(String name) {
        if (appContext != null && appContext.getFileStreamPath(name).exists()) {
            return true;
        }
        // This path is checked even when init has not run.
        return new File("/data/local/tmp/" + name).exists();
    }

    public static boolean fileExists(Context context, String name) {
        return context.getFileStreamPath(name).exists();
    }

    public static void copyAssetToFile(Context context, String asset, String file) {
        try (InputStream in = context.getAssets().open(asset)) {
            // MODE_PRIVATE replaces any existing file of that name. An IOException from opening or
            // copying is only logged, which can leave a partial or missing copy.
            write(in, context.openFileOutput(file, Context.MODE_PRIVATE));
        } catch (IOException e) {
            Logger.logError("copy asset " + asset + " failed: " + e.getMessage());
        }
    }

    public static void deleteFile(Context context, String name) {
        context.deleteFile(name);
    }

    public static void copyFile(Context context, String src, String dst) {
        try (InputStream in = context.openFileInput(src)) {
            write(in, context.openFileOutput(dst, Context.MODE_PRIVATE));
        } catch (IOException e) {
            Logger.logError("copy " + src + " failed: " + e.getMessage());
        }
    }

    private static void write(InputStream in, FileOutputStream out) throws IOException {
        try (OutputStream o = out) {
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream. The loop also stops on 0, which a blocking
            // stream returns only for an empty buffer.
            while ((n = in.read(buf)) > 0) {
                o.write(buf, 0, n);
            }
        }
    }
}
