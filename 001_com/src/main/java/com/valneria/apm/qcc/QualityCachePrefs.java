package com.valneria.apm.qcc;

import android.content.Context;
import android.content.SharedPreferences;
import com.valneria.apm.bridge.Logger;

/**
 * Reads and writes int values in the private "apm_qcc_cache_sp" preferences, the same store
 * QualityCacheManager clears when its rule file has to be recreated. It holds only the Context and
 * looks the preferences up on each call. Reads fall back to a default when the context or store is
 * missing, and writes return silently in that case.
 */
public class QualityCachePrefs {
    private Context context;

    public QualityCachePrefs(Context context) {
        this.context = context;
    }

    public int getCacheVersion() {
        if (this.context == null) {
            return 0;
        }
        SharedPreferences sp = this.context.getSharedPreferences("apm_qcc_cache_sp",
                Context.MODE_PRIVATE);
        if (sp == null) {
            return 0;
        }
        // 0 stands for a missing context, a missing store and a version never written alike, so
        // callers cannot tell these apart.
        return sp.getInt("apm_qcc_cache_version", 0);
    }

    public void setCacheVersion(int version) {
        if (this.context == null) {
            return;
        }
        SharedPreferences sp = this.context.getSharedPreferences("apm_qcc_cache_sp",
                Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (editor == null) {
                return;
            }
            editor.putInt("apm_qcc_cache_version", version);
            // commit writes to disk before returning, so a read right after sees the new version;
            // its boolean result is not checked.
            editor.commit();
            Logger.logDebug("writeQualityCache");
        } else {
            Logger.logError("writeQualityCache error");
        }
    }

    /**
     * Reads a cached int value, or -111111 if it is missing.
     */
    public int getIntValue(String key) {
        if (this.context == null) {
            return -111111;
        }
        SharedPreferences sp = this.context.getSharedPreferences("apm_qcc_cache_sp",
                Context.MODE_PRIVATE);
        if (sp == null) {
            return -111111;
        }
        return sp.getInt(key, -111111);
    }

    public void putIntValue(String key,int value) {
        if (this.context == null) {
            return;
        }
        // A null key is dropped rather than stored.
        if (key == null){
            return;
        }
        SharedPreferences sp = this.context.getSharedPreferences("apm_qcc_cache_sp",
                Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (editor == null) {
                return;
            }
            editor.putInt(key, value);
            editor.commit();
            Logger.logDebug("writeQualityCache");
        } else {
            Logger.logError("writeQualityCache error");
        }
    }
}
