/*
 * Base for one value kept under one storage key, cached in memory after the first read. Subclasses
 * supply the key, a default value through create(), and the string conversion. All storage access
 * locks on the shared StorageManager instance.
 */
package com.dalmeto.android.echotracker.persistent;

import android.text.TextUtils;

import com.dalmeto.android.echotracker.persistent.storage.IStorage;
import com.dalmeto.android.echotracker.persistent.storage.StorageManager;

public abstract class PersistentStorage<T> implements IPersistentStorage<T>, Provider<T>, Serializer<T> {
    private T mData;

    private IStorage mStorage = StorageManager.getInstance();
    private String mStoreKey;

    public PersistentStorage() {
        // Runs before subclass fields are set, so subclasses must return a constant key here.
        mStoreKey = getStoreKey();
    }

    public abstract String getStoreKey();

    @Override
    public T get() {
        if (mData == null) {
            synchronized (mStorage) {
                String content = mStorage.getString(mStoreKey, null);
                // A missing or empty entry creates the default and writes it back. For example,
                // LoginIdPersistent's create() returns null, nothing gets written, and the next
                // get() tries storage again.
                if (TextUtils.isEmpty(content)) {
                    mData = create();
                    commit(mData);
                } else {
                    mData = deserialization(content);
                }
            }
        }
        return mData;
    }

    @Override
    public void commit(T data) {
        mData = data;
        synchronized (mStorage) {
            // A null argument is replaced by the default, so commit(null) stores the default
            // rather than clearing the key.
            if (mData == null) {
                mData = create();
            }
            String content = serialization(mData);
            // Empty text is not written, so the entry already stored under the key stays as it
            // was.
            if (!TextUtils.isEmpty(content)) {
                mStorage.setString(mStoreKey, content);
            }
        }
    }

    @Override
    public void remove() {
        synchronized (mStorage) {
            mStorage.remove(mStoreKey);
            // Clearing the cache makes the next get() reload from storage or create a fresh
            // default.
            mData = null;
        }
    }
}
