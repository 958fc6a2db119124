/*
 * Holds the string values used as JSON property names. The top-level keys name the dynamic super
 * properties that ETInitializer builds for EchoTracker, and ActiveKey groups a separate set of
 * mostly lowercase keys. The values are the names written into event data, so changing one renames
 * that field in what is sent.
 */
package com.beltador.gamelib.echotracker;

public interface ETConstants {

    /**
     * Fields of an interface are implicitly public static final, so the modifiers written here add
     * nothing.
     */
    public interface ActiveKey {
        static final String IS_FIRST_INSTALL = "isfirstins";
        static final String IS_INSTALL = "isinstall";
        static final String IS_FIRST_INSTALL_BOX_ID = "firstinsboxid";
        static final String IS_FIRST_INSTALL_DEVICE_ID = "firstinsdeviceid";
        static final String APP_ID = "appid";
        static final String CAMP_ID = "campid";
        static final String BOX_ID = "boxid";
        static final String IZONE_AREA_ID = "izoneareaid";
        static final String TELECOM_OPER = "telecomoper";
        static final String SCREEN_HIGHT = "screenhight";
        static final String CPU_HARDWARE = "cpuhardware";
        static final String MEMORY = "memory";
        static final String DOID = "doid";
        static final String MAC = "mac";
        static final String EVENT_VALUE_1 = "eventvalue1";
        static final String EVENT_VALUE_2 = "eventvalue2";
        static final String EVENT_VALUE_3 = "eventvalue3";
        static final String EVENT_VALUE_4 = "eventvalue4";
        static final String EVENT_VALUE_5 = "eventvalue5";

        /**
         * PART_DATE is the only key with an underscore, and EVENT_TIME_STAMP below is the only
         * ActiveKey value with capitals; they are used exactly as written.
         */
        static final String PART_DATE = "part_date";
        static final String EVENT_TIME = "eventtime";
        static final String EVENT_TIME_STAMP = "EventTimeStamp";
    }

    /**
     * KEY_DOID and KEY_BFF_APPID share their values with ActiveKey.DOID and ActiveKey.APP_ID, but
     * they are separate constants, so editing one does not change the other.
     */
    public static final String KEY_REQUEST_ID = "requestID";
    public static final String KEY_V_GAME_APP_ID = "vGameAppid";
    public static final String KEY_SESSION_ID = "sessionID";
    public static final String KEY_PLAT_ID = "platID";
    public static final String KEY_SUB_PLAT_ID = "subPlatID";
    public static final String KEY_AD_PLAT_ID = "adPlatID";
    public static final String KEY_SDK_VERSION = "sdkVersion";
    public static final String KEY_AF_ID = "afID";
    public static final String KEY_FIREBASE_ID = "firebaseID";
    public static final String KEY_GAID = "gaid";
    public static final String KEY_ALL_DISK = "allDisk";
    public static final String KEY_RESIDUE_DISK = "residueDisk";
    public static final String KEY_ACTIVITY_ID = "activityID";
    public static final String KEY_SYSTEM_MACHINE = "systemMachine";
    public static final String KEY_PAPER_DEVICE = "paperDevice";
    /**
     * This value starts with a capital, unlike its neighbours; the exact string is the property
     * name sent.
     */
    public static final String KEY_SYSTEM_SOFTWARE = "SystemSoftware";
    public static final String KEY_DOID = "doid";
    public static final String KEY_BFF_APPID = "appid";
    public static final String KEY_USER_AGENT = "userAgent";
    public static final String KEY_NETWORK_STATUS = "networkStatus";
    public static final String KEY_PROXY = "proxy";
    public static final String KEY_V_ROLE_ID = "vroleid";

}
