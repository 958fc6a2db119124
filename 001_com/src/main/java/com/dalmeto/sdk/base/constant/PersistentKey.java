/*
 * Key name for the Firebase token in persistent storage.
 */
package com.dalmeto.sdk.base.constant;

public interface PersistentKey {

    String FIREBASE_TOKEN = "Firebase Token";
}
