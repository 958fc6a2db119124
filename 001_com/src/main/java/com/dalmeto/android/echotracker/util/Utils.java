package com.dalmeto.android.echotracker.util;

import android.text.TextUtils;

public class Utils {

    /**
     * An id is effective unless it is empty, all zeros (and dashes), or a placeholder such as
     * "unknown" or "null".
     */
    public static boolean isEffectiveId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        String trimmed = id.trim();
        if (trimmed.isEmpty() || "unknown".equalsIgnoreCase(trimmed) || "null".equalsIgnoreCase(trimmed)) {
            return false;
        }
        return !trimmed.matches("[0\\-:]+");
    }
}
