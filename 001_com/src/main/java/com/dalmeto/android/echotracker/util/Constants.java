/*
 * Holds shared string constants: field-name keys and, in the nested interface, three preset event
 * names. The values are literal, case-sensitive strings, so changing one changes the name that
 * every user of the constant writes or reads.
 */
package com.dalmeto.android.echotracker.util;

/**
 * Every key value here starts with a letter and uses only letters, digits and underscores within
 * 50 characters, so each passes PropertyUtils.checkKeyValidity; for example "sessionID" has 9
 * characters and "resumeFromBackground" has 20.
 */
public class Constants {
    public static final String KEY_SESSION_ID = "sessionID";
    public static final String KEY_IS_FIRST_TIME = "isFirstTime";
    public static final String KEY_DT_EVENT_TIME = "dtEventTime";
    public static final String KEY_APP_KEY = "appKey";
    public static final String KEY_EVENT_TYPE = "eventType";
    public static final String KEY_SCREEN_NAME = "screenName";
    public static final String KEY_IP = "ip";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_RESUME_FROM_BACKGROUND = "resumeFromBackground";
    public static final String KEY_FLUSH_TIME = "flushTime";
    public static final String KEY_OS_VERSION = "osVersion";
    public static final String KEY_DEVICE_ID = "deviceID";
    public static final String KEY_OAID = "oaid";
    public static final String KEY_VOPEN_ID = "vopenID";
    public static final String KEY_ANDROID_ID = "androidID";
    public static final String KEY_LIB_VERSION = "libVersion";
    public static final String KEY_SYSTEM_TYPE = "systemType";
    public static final String KEY_SYSTEM_DEVICE_TYPE = "systemDeviceType";
    public static final String KEY_DENSITY = "density";
    public static final String KEY_APP_NAME = "appName";
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_CLIENT_VERSION = "clientVersion";
    public static final String KEY_SYSTEM_LANG = "systemLang";
    public static final String KEY_XG = "xg";
    public static final String KEY_NETWORK = "network";
    public static final String KEY_TELECOM_OPER = "telecomOper";
    public static final String KEY_SIGNAL_LEVEL = "signalLevel";
    public static final String KEY_WIFI_RSSI = "wifiRssi";
    public static final String KEY_TIMEZONE = "timeZone";
    public static final String KEY_SCREEN_WIDTH = "screenWidth";
    public static final String KEY_SCREEN_HEIGHT = "screenHeight";
    public static final String KEY_CPU_MODEL = "cpuModel";
    public static final String KEY_CPU_CORE = "cpuCore";
    public static final String KEY_CPU_FREQ = "cpuFreq";
    public static final String KEY_APP_MEMORY = "appMemory";
    public static final String KEY_ALL_MEMORY = "allMemory";
    public static final String KEY_LDNS = "ldns";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_IPV6 = "ipv6";
    public static final String KEY_IS_EMULATOR = "isEmulator";
    public static final String KEY_MAC_ADDRESS = "macAddress";
    /**
     * The one key written in underscore form rather than camel case; its value, "part_event",
     * differs from the constant name only in case.
     */
    public static final String KEY_PART_EVENT = "part_event";
    public static final String KEY_EVENT_TIMESTAMP = "eventTimeStamp";
    public static final String KEY_SYSTEM_INF = "systemInf";

    /**
     * Interface fields are implicitly public static final, so these event names are constants
     * reached as Constants.PresetEvent.APP_START and so on.
     */
    public interface PresetEvent {
        String APP_START = "AppStart";
        String APP_END = "AppEnd";
        String PRESET_PROPERTIES = "PresetProperties";
    }
}
