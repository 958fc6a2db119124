/*
 * Adapts one private SharedPreferences file to IStorage, storing one string per key.
 */
package com.dalmeto.android.echotracker.persistent.storage.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmeto.android.echotracker.persistent.storage.IStorage;

public class SharedPreferencesStorage implements IStorage {

    private final SharedPreferences mSharedPreferences;

    public SharedPreferencesStorage(Context context, String storeName) {
        mSharedPreferences = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    @Override
    public void setString(String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate getString sees the new value.
        mSharedPreferences.edit().putString(key, value).apply();
    }

    @Override
    public String getString(String key, String defVal) {
        return mSharedPreferences.getString(key, defVal);
    }


    @Override
    public void remove(String key) {
        mSharedPreferences.edit().remove(key).apply();
    }

    @Override
    public boolean contains(String key) {
        return mSharedPreferences.contains(key);
    }
}
