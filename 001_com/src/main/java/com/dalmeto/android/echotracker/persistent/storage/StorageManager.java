/*
 * Process-wide string store that puts a small LRU cache in front of one SharedPreferences file.
 * Every operation holds one fair lock, so a write updates the file and the cache together. Reads
 * try the cache first and fill it from the file on a miss, while removes clear both. Any exception
 * is logged and turned into a no-op, false, or the caller's default.
 */
package com.dalmeto.android.echotracker.persistent.storage;

import android.text.TextUtils;
import android.util.LruCache;

import com.dalmeto.android.echotracker.persistent.storage.impl.SharedPreferencesStorage;
import com.dalmeto.android.echotracker.util.ETLog;
import com.dalmeto.android.echotracker.util.RuntimeVariables;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class StorageManager implements IStorage {
    private static final String SP_NAME = "echotracker";
    private static final String TAG = "StorageManager";
    private static final int MAX_CACHE_SIZE = 20;

    /**
     * Fair lock: waiting threads acquire it in arrival order.
     */
    private final Lock mLock = new ReentrantLock(true);
    /**
     * android.util.LruCache counts entries by default, so at most 20 keys are cached and the least
     * recently used is evicted.
     */
    private LruCache<String, Object> mLruCache;
    private IStorage mRealStorage;

    private StorageManager() {
        mLruCache = new LruCache<>(MAX_CACHE_SIZE);
        // Built on the first getInstance() call, so the app context from RuntimeVariables is
        // needed by then to open the preferences file.
        mRealStorage = new SharedPreferencesStorage(RuntimeVariables.getAppContext(), SP_NAME);
    }

    public static StorageManager getInstance() {
        return StaticHolder.INSTANCE;
    }

    @Override
    public void setString(String key, String value) {
        // Empty keys or values are dropped silently, so an empty string can never be stored
        // through this class.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        mLock.lock();
        try {
            mRealStorage.setString(key, value);
            // Cached only after the file write returns; if the write throws, the cache is not
            // updated.
            mLruCache.put(key, value);
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public String getString(String key, String defVal) {
        if (TextUtils.isEmpty(key)) {
            return defVal;
        }

        mLock.lock();
        try {
            Object obj = mLruCache.get(key);
            // A cache miss gives null, which fails instanceof and falls through to the file.
            if (obj instanceof String) {
                String value = (String) obj;
                ETLog.d(TAG, value + ": from LruCache");
                return value;
            } else {
                String value = mRealStorage.getString(key, null);
                // Absent keys are not cached, so each lookup of a missing key reaches the file.
                if (value == null) {
                    return defVal;
                }
                mLruCache.put(key, value);
                return value;
            }
        } catch (Exception e) {
            ETLog.printStackTrace(e);
            return defVal;
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        mLock.lock();
        try {
            mLruCache.remove(key);
            mRealStorage.remove(key);
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public boolean contains(String key) {
        // Checks the file only, and unlike the other methods does not reject an empty key.
        mLock.lock();
        try {
            return mRealStorage.contains(key);
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        } finally {
            mLock.unlock();
        }

        // Reached only when the file lookup threw.
        return false;
    }

    /**
     * Holder class: the singleton is created on first access to INSTANCE, with class
     * initialization making that one-time.
     */
    private static class StaticHolder {
        private static final StorageManager INSTANCE = new StorageManager();
    }
}
