/*
 * Compares dotted version strings numerically. The one-argument shortcuts compare the build's
 * BuildConfig.SDK_VERSION against a given constant, which is how AiHelpSDK picks its analytics
 * format.
 */
package com.dalmeto.lib.aihelp;

import com.beltador.gamelib.BuildConfig;

public class SdkVersion {
    public static final String V1_5_5 = "1.5.5";
    public static final String V1_5_8 = "1.5.8";
    public static final String V1_6_0 = "1.6.0";
    public static final String V1_6_1 = "1.6.1";
    public static final String V1_6_2 = "1.6.2";
    public static final String V1_6_3 = "1.6.3";
    public static final String V1_6_4 = "1.6.4";
    public static final String V1_6_5 = "1.6.5";
    public static final String V1_7_0 = "1.7.0";
    public static final String V1_7_1 = "1.7.1";
    public static final String V1_7_2 = "1.7.2";
    public static final String V1_7_3 = "1.7.3";
    public static final String V1_7_4 = "1.7.4";
    public static final String V1_7_5 = "1.7.5";
    public static final String V1_7_6 = "1.7.6";
    public static final String V1_7_7 = "1.7.7";
    public static final String V1_7_8 = "1.7.8";
    public static final String V1_7_9 = "1.7.9";
    public static final String V1_8_0 = "1.8.0";
    public static final String V1_8_1 = "1.8.1";
    public static final String V1_8_2 = "1.8.2";
    public static final String V1_8_3 = "1.8.3";
    public static final String V1_8_4 = "1.8.4";
    public static final String V1_8_5 = "1.8.5";
    public static final String V1_8_6 = "1.8.6";
    public static final String V1_8_7 = "1.8.7";
    public static final String V1_8_8 = "1.8.8";
    public static final String V1_8_9 = "1.8.9";
    public static final String V1_9_3 = "1.9.3";
    public static final String V1_9_4 = "1.9.4";
    public static final String V1_9_5 = "1.9.5";
    public static final String V1_9_6 = "1.9.6";
    public static final String V1_9_7 = "1.9.7";
    public static final String V1_9_8 = "1.9.8";
    public static final String V1_9_9 = "1.9.9";
    public static final String V2_0_0 = "2.0.0";
    public static final String V2_0_1 = "2.0.1";
    public static final String V2_0_2 = "2.0.2";
    public static final String V2_0_3 = "2.0.3";
    public static final String V2_0_4 = "2.0.4";
    public static final String V2_0_5 = "2.0.5";
    public static final String V2_0_6 = "2.0.6";
    public static final String V2_0_7 = "2.0.7";
    public static final String V2_1_6 = "2.1.6";
    public static final String V2_1_7 = "2.1.7";
    public static final String V2_1_8 = "2.1.8";
    public static final String V2_1_9 = "2.1.9";
    public static final String V2_2_0 = "2.2.0";

    /**
     * Each one-argument method puts SDK_VERSION on the left, so gt(V1_8_9) is true when the build
     * is newer than 1.8.9.
     */
    public static boolean gt(String v1) {
        return gt(BuildConfig.SDK_VERSION, v1);
    }

    public static boolean ge(String v1) {
        return ge(BuildConfig.SDK_VERSION, v1);
    }

    public static boolean lt(String v1) {
        return lt(BuildConfig.SDK_VERSION, v1);
    }

    public static boolean le(String v1) {
        return le(BuildConfig.SDK_VERSION, v1);
    }

    public static int compare(String v1) {
        return compare(BuildConfig.SDK_VERSION, v1);
    }

    public static boolean gt(String v1, String v2) {
        return compare(v1, v2) > 0;
    }

    public static boolean ge(String v1, String v2) {
        return compare(v1, v2) >= 0;
    }

    public static boolean lt(String v1, String v2) {
        return compare(v1, v2) < 0;
    }

    public static boolean le(String v1, String v2) {
        return compare(v1, v2) <= 0;
    }

    public static boolean eq(String v1, String v2) {
        return compare(v1, v2) == 0;
    }

    /**
     * Returns a negative, zero or positive value as v1 is older than, equal to or newer than v2.
     * The value is a String.compareTo difference, not just -1 or 1, so callers should test only
     * its sign.
     */
    public static int compare(String v1, String v2) {
        String[] vals1 = v1.split("\\.");
        String[] vals2 = v2.split("\\.");
        int N = Math.max(vals1.length, vals2.length);
        // Width is the longest segment across both versions, and at least 2, so zero-padded
        // segments compare as strings the same way they would as numbers.
        int width = 2;
        for (int i = 0; i < N; i++) {
            if (i < vals1.length) {
                width = Math.max(width, vals1[i].length());
            }
            if (i < vals2.length) {
                width = Math.max(width, vals2[i].length());
            }
        }
        // Missing trailing segments count as 0, so "1.8" equals "1.8.0".
        vals1 = format(vals1, N, width);
        vals2 = format(vals2, N, width);
        // Example: "1.10" against "1.9.3" gives N 3 and width 2, so "01","10","00" is compared
        // with "01","09","03"; "10" beats "09", so the result is positive.
        for (int i = 0; i < N; i++) {
            int flag = vals1[i].compareTo(vals2[i]);
            if (flag != 0) {
                return flag;
            }
        }

        return 0;
    }

    /**
     * Pads the array with nulls up to size, then rewrites each segment as its integer zero-padded
     * to width. A segment that is not a plain integer makes Integer.parseInt throw
     * NumberFormatException. When the array is already long enough, it is changed in place.
     */
    private static String[] format(String[] vals, int size, int width) {
        if (vals.length < size) {
            String[] appendVals = new String[size];
            System.arraycopy(vals, 0, appendVals, 0, vals.length);
            vals = appendVals;
        }
        for (int i = 0; i < size; i++) {
            String val = vals[i] == null ? "0" : vals[i];
            vals[i] = String.format("%0" + width + "d", Integer.parseInt(val));
        }
        return vals;
    }


}
