/*
 * Treats a null map and an empty map alike, returning true.
 */
package com.dalmeto.feedbackv2;

import java.util.Map;

public class Utils {
    public static boolean isMapEmpty(Map map) {
        return map == null || map.isEmpty();
    }
}
