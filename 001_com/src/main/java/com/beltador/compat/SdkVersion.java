/*
 * Compares dotted numeric version strings, either two given strings or the built SDK version
 * against one. The comparison pads both strings to the same number of sections and zero-pads every
 * section to a common width, so plain string comparison of each section follows numeric order. The
 * one-argument gt/ge/lt/le/compare helpers only supply BuildConfig.SDK_VERSION as the first
 * operand. The named constants are the values callers pass in, as PCUserCompat does with V2_1_7.
 */
package com.beltador.compat;

import com.beltador.gamelib.BuildConfig;

public class SdkVersion {
    /**
     * Constants are listed in ascending order, and each one is parsed by compare, so every section
     * must be digits only.
     */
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
     * True when the built SDK version is strictly newer than version; the other one-argument
     * helpers follow the same pattern with their own operator.
     */
    public static boolean gt(String version) {
        return gt(BuildConfig.SDK_VERSION, version);
    }

    public static boolean ge(String version) {
        return ge(BuildConfig.SDK_VERSION, version);
    }

    public static boolean lt(String version) {
        return lt(BuildConfig.SDK_VERSION, version);
    }

    public static boolean le(String version) {
        return le(BuildConfig.SDK_VERSION, version);
    }

    public static int compare(String version) {
        return compare(BuildConfig.SDK_VERSION, version);
    }

    // ================================================================
    //
    // sdk version compare
    //
    // ================================================================

    public static boolean gt(String version1, String version2) {
        return compare(version1, version2) > 0;
    }

    public static boolean ge(String version1, String version2) {
        return compare(version1, version2) >= 0;
    }

    public static boolean lt(String version1, String version2) {
        return compare(version1, version2) < 0;
    }

    public static boolean le(String version1, String version2) {
        return compare(version1, version2) <= 0;
    }

    public static boolean eq(String version1, String version2) {
        return compare(version1, version2) == 0;
    }

    /**
     * Returns negative, zero or positive as version1 is older, equal or newer. Example: "1.10"
     * against "1.9.3" uses three sections of width 2, giving "01","10","00" against
     * "01","09","03", so the second section decides and the result is positive.
     */
    public static int compare(String version1, String version2) {
        String[] v1s = version1.split("\\.");
        String[] v2s = version2.split("\\.");
        int maxVersionCount = Math.max(v1s.length, v2s.length);
        // Minimum width is 2; the loop raises it to the longest section in either string, so every
        // padded section ends up the same length.
        int maxVSectionLen = 2;
        for (int i = 0; i < maxVersionCount; ++i) {
            if (i < v1s.length) {
                maxVSectionLen = Math.max(maxVSectionLen, v1s[i].length());
            }

            if (i < v2s.length) {
                maxVSectionLen = Math.max(maxVSectionLen, v2s[i].length());
            }
        }

        // Both arrays must share the same section count and width; without padding, "9" would sort
        // after "10" in the string comparison below.
        v1s = format(v1s, maxVersionCount, maxVSectionLen);
        v2s = format(v2s, maxVersionCount, maxVSectionLen);

        for (int i = 0; i < maxVersionCount; ++i) {
            // compareTo returns the character difference at the first mismatch, so only the sign
            // of the result carries meaning.
            int result = v1s[i].compareTo(v2s[i]);
            if (result != 0) {
                return result;
            }
        }

        return 0;
    }

    /**
     * Returns exactly count sections, each zero-padded to maxLen digits, and missing trailing
     * sections become 0, so "2.1" equals "2.1.0". Integer.parseInt throws NumberFormatException on
     * a non-numeric section such as "1a", or on an empty one from "1..2".
     */
    private static String[] format(String[] vs, int count, int maxLen) {
        if (vs.length < count) {
            String[] newSections = new String[count];
            // The longer array keeps null in its tail slots, and the loop below reads those as
            // "0".
            System.arraycopy(vs, 0, newSections, 0, vs.length);
            vs = newSections;
        }

        for (int i = 0; i < count; ++i) {
            String v = vs[i] == null ? "0" : vs[i];
            // Parsing drops any leading zeros before padding, so "007" and "7" both become the
            // same text; with maxLen 2, 7 becomes "07".
            vs[i] = String.format("%0" + maxLen +"d", Integer.parseInt(v));
        }

        return vs;
    }
}
