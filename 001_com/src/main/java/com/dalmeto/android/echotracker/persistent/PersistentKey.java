/*
 * Storage keys under which each persisted value is saved in the shared store.
 */
package com.dalmeto.android.echotracker.persistent;

public interface PersistentKey {
    String IS_FIRST_TIME = "isFirstTime";
    String SUPER_PROPERTIES = "superProperties";
    String LOGIN_ID = "loginId";
    String OAID = "oaid";
    String DEVICE_ID = "deviceId";
}
