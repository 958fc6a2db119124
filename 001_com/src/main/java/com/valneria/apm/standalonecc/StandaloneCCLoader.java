/*
 * Loads a JSON strategy map into an in-memory cache and pushes each entry to native code with
 * TApmNativeHelper.postRemoteValue. The source is a local test file if one is found, otherwise the
 * app-private file written by CCFileWriter. A missing source or a parse that returns false ends
 * load before anything is posted.
 */
package com.valneria.apm.standalonecc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.util.JsonReader;

import com.valneria.apm.bridge.Logger;
import com.valneria.apm.jni.TApmNativeHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class StandaloneCCLoader {

    /**
     * Maps strategy keys to int values; it lives as long as the loader, so a later load posts
     * earlier keys again, and a repeated key keeps the last value read.
     */
    private HashMap<String, Integer> cache = null;

    public StandaloneCCLoader() {
        cache = new HashMap<String, Integer>();
    }

    // Local test override, looked up first in /data/local/tmp and then on external storage
    private File getLocalTestFile(Context context) {
        // This path is used without any debuggable check; the external storage copy below is used
        // only for debuggable apps.
        File file =  new File("/data/local/tmp/__apm_cc_local");
        if (file.exists()) {
            Logger.logInfo("HTTP CC Test File Get 1");
            return file;
        }

        try {
            File sdcard = Environment.getExternalStorageDirectory();
            if (sdcard != null && isDebuggable(context)) {
                file = new File(sdcard, "__apm_cc_local");
                if (file.exists()) {
                    Logger.logInfo("HTTP CC Test File Get 2");
                    return file;
                }
            }
        } catch(Exception e) {
            Logger.logError("getLocalTestFile error: " + e.getMessage());
        }

        return null;
    }

    /**
     * Expects a shape like {"strategyMap":{"key":"12",...}}; other top-level keys are skipped, and
     * the lenient reader accepts loosely formed JSON. A value that is an object or array makes
     * nextString throw IllegalStateException, which is not caught here and reaches load's general
     * catch.
     */
    private boolean parseJson(InputStream in) {
        JsonReader reader = null;
        try {
            reader = new JsonReader(new InputStreamReader(in, "utf-8"));
            reader.setLenient(true);
        } catch(UnsupportedEncodingException e) {
            Logger.logError("utf-8 reader failed "+e.getMessage());
            return false;
        }

        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String key = reader.nextName();
                if (key.equals("strategyMap")) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        key = reader.nextName();
                        String valueStr = reader.nextString();
                        Logger.logDebug("get last http cc: " + key + " " + valueStr);

                        // A value that is not an integer is logged and stored as 0, e.g. "12"
                        // becomes 12 and "abc" becomes 0.
                        int t = 0;
                        try {
                            t = Integer.parseInt(valueStr);
                        } catch (Exception e) {
                            Logger.logInfo("paresCCJson "+e.getMessage());
                        }
                        cache.put(key, t);
                    }
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch(IOException e) {
            // An IOException makes this return false, which stops load before posting, though
            // entries already put into the cache stay there.
            Logger.logError("standalone http cc, Exception occured: "+e.getMessage());
            return false;
        } finally {
            try {
                // Closing the reader also closes the underlying stream.
                reader.close();
            } catch(IOException e) {
            }
        }

        Logger.logVerbose("standalone http cc parse finished");
        return true;
    }

    /**
     * Returns null when the file is absent, so load can tell "no config" apart from a read
     * failure.
     */
    private FileInputStream openStandaloneFile(Context context) throws FileNotFoundException {
        File file = context.getFileStreamPath("apm_standalone_cc_http");
        if (file != null && file.exists()) {
            return context.openFileInput("apm_standalone_cc_http");
        }
        return null;
    }

    private static boolean isDebuggable(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // True only when the FLAG_DEBUGGABLE bit is set in the application flags.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void load(Context context) {

        // A null context returns without reading or posting anything.
        if (context == null) {
            return;
        }

        FileInputStream in = null;
        try {
            File testFile = getLocalTestFile(context);
            if (testFile == null) {
                in = openStandaloneFile(context);
            } else {
                in = new FileInputStream(testFile);
                Logger.logError("LOCAL TEST HTTP CC!!");
            }

            if (in == null) {
                Logger.logInfo("standalone http cc stream is null");
                return;
            }

            // Returning here skips the posting loop below; the finally block still closes the
            // stream.
            if (!parseJson(in)) {
                Logger.logError("failed to parse standalone http cc json");
                return;
            }
        } catch(Exception e) {
            // Unlike the early returns, an exception lets execution reach the posting loop, so
            // entries cached before the failure are still posted.
            Logger.logError("standalone http cc, Exception occured: "+e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch(Exception e) {
                }
            }
        }

        // Posts every cached entry, including those left from earlier loads.
        for (String key : cache.keySet()) {
            int value = cache.get(key).intValue();
            TApmNativeHelper.postRemoteValue(key, value);
            Logger.logDebug("standalone http cc "+key+" "+value);
        }
    }
}
