/*
 * Shared names and codes for the event database: column names, row status values, the encryption
 * flag and the is_complete codes that mark whether a stored event still needs properties merged
 * in.
 */
package com.dalmeto.android.echotracker.data.db;

import android.provider.BaseColumns;

public class DbConstants {

    public static final String DATABASE_NAME = "echoTrackerData";
    public static final int DATABASE_VERSION = 1;
    public static final String DEFAULT_CHANNEL = "qos";
    public static final int DATABASE_MEMORY_LIMIT_EXCEEDED_ERROR_CODE = -1;

    public interface Column {
        String ID = BaseColumns._ID;
        String CONTENT = "content";
        String CHANNEL = "channel";
        String FORMAT = "format";
        String CREATE_AT = "created_at";
        String IS_ENCRYPT = "is_encrypt";
        String IS_COMPLETE = "is_complete";
        String INSTANT_EVENT = "is_instant_event";
        String STATUS = "status";
        String PART_EVENT = "part_event";
    }

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_UPLOADING = 1;

    public static final int UNENCRYPTED = 0;
    public static final int ENCRYPTION = 1;

    /**
     * is_complete codes: track before initialize stores 4, trackLight before initialize stores 3,
     * and trackIncomplete always stores 2. SystemLegacyEventUpdater sets rows holding 4 to 1 once
     * it has merged the properties.
     */
    public static final int COMPLETE = 1;
    public static final int BUSINESS_INCOMPLETE = 2;
    public static final int SYSTEM_INCOMPLETE = 3;
    public static final int SYSTEM_INCOMPLETE_LEGACY = 4;

    public static final int SUCCESS_CODE = 0;
}
