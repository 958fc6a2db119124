/*
 * Detects which vendor Android system the device runs and reports its version, mostly by reading
 * system properties through a SystemProperties.get found by reflection. The static initializer
 * first stores that Method in the shared get field. It then classifies the device once and caches
 * the result in rom, so getRom is a plain field read. Each property-based isX check counts a
 * non-empty value as a match, and each matching getX version method returns the raw property
 * string or an empty string. The Flyme and 360 checks read android.os.Build fields instead of
 * properties.
 */
package com.dalmeto.android.echotracker.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 获取厂商系统版本的工具类
 */
public class RomUtils {


    /**
     * A device counts as running a given system when the matching property reads as non-empty.
     */
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_EMUI_VERSION_NAME = "ro.build.version.emui";
    private static final String KEY_OPPO_VERSION_NAME = "ro.build.version.opporom";
    private static final String KEY_OPLUS_VERSION_NAME = "ro.build.version.oplusrom";
    private static final String KEY_VIVO_VERSION_NAME = "ro.vivo.os.version";
    private static final String KEY_SMARTISAN_VERSION_NAME = "ro.smartisan.version";
    private static final String KEY_EUI = "ro.letv.release.version";

    /**
     * Filled once by the static initializer and never reassigned.
     */
    private static final Rom rom;
    /**
     * Holds either SystemProperties.get(String, String) or the local defaultGet; both are static,
     * so they are invoked with a null receiver.
     */
    private static Method get;

    static {
        Class<?> clazz = null;
        try {
            // The class is not in the public SDK, so it is looked up by name; any failure here
            // drops to the fallback below.
            clazz = Class.forName("android.os.SystemProperties");
            get = clazz.getMethod("get", String.class, String.class);
        } catch (Exception e) {
            // SystemProperties 不可用时退回到只返回默认值的实现
            try {
                // With this fallback every property reads as its default, so every property-based
                // isX returns false.
                get = RomUtils.class.getDeclaredMethod("defaultGet", String.class, String.class);
            } catch (NoSuchMethodException e1) {
                throw new RuntimeException(e1);
            }
        }
        // Must come after get is assigned: with get still null, invoke would throw,
        // getSystemProperty would return defaults, and no property-based system would be detected.
        rom = getCurrentRom();
    }


    /**
     * 小米Rom判断
     *
     * @return true -- 当前系统为MIUI
     */
    public static boolean isMIUI() {
        return isRom(KEY_MIUI_VERSION_NAME);
    }

    /**
     * 返回小米Rom版本号
     */
    public static String getMIUIVersion() {
        return getSystemProperty(KEY_MIUI_VERSION_NAME);
    }

    /**
     * 返回小米Rom版本号的数字形式
     *
     * @return 无法解析时返回 -1
     */
    public static int getMIUIVersionCode() {
        String version = getMIUIVersion();
        int versionCode = -1;
        try {
            // Strips surrounding whitespace and every V after upper-casing, e.g. "v12 " becomes
            // "12" and parses to 12; an empty or non-numeric value makes parseInt throw, which is
            // swallowed so -1 is returned.
            versionCode = Integer.parseInt(version.trim().toUpperCase().replace("V", ""));
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * EMUI(华为) 判断
     *
     * @return 当前系统为EMUI
     */
    public static boolean isEMUI() {
        return isRom(KEY_EMUI_VERSION_NAME);
    }

    /**
     * 返回EMUI Rom版本号
     */
    public static String getEMUIVersion() {
        return getSystemProperty(KEY_EMUI_VERSION_NAME);
    }

    /**
     * OPPO判断
     *
     * @return 当前系统为OPPO
     */
    public static boolean isOPPO() {
        return isRom(KEY_OPPO_VERSION_NAME);
    }

    /**
     * 返回OPPO Rom版本号
     */
    public static String getOPPOVersion() {
        return getSystemProperty(KEY_OPPO_VERSION_NAME);
    }

    /**
     * OPLUS判断
     *
     * @return 当前系统为OPLUS
     */
    public static boolean isOPLUS() {
        return isRom(KEY_OPLUS_VERSION_NAME);
    }

    /**
     * 返回OPLUS Rom版本号
     */
    public static String getOPLUSVersion() {
        return getSystemProperty(KEY_OPLUS_VERSION_NAME);
    }

    /**
     * VIVO判断
     *
     * @return 当前系统为VIVO
     */
    public static boolean isVIVO() {
        return isRom(KEY_VIVO_VERSION_NAME);
    }

    /**
     * 返回VIVO Rom版本号
     */
    public static String getVIVOVersion() {
        return getSystemProperty(KEY_VIVO_VERSION_NAME);
    }

    /**
     * 锤子判断
     *
     * @return 当前系统为Smartisan
     */
    public static boolean isSmartisan() {
        return isRom(KEY_SMARTISAN_VERSION_NAME);
    }

    /**
     * 返回Smartisan Rom版本号
     */
    public static String getSmartisanVersion() {
        return getSystemProperty(KEY_SMARTISAN_VERSION_NAME);
    }

    /**
     * 魅族手机判断
     *
     * @return 当前系统为Flyme
     */
    public static boolean isFlyme() {
        // Case-insensitive search of the build display string for flyme.
        return StringUtils.toLowerCase(android.os.Build.DISPLAY).contains("flyme");
    }

    /**
     * 返回Flyme Rom版本号
     */
    public static String getFlymeVersion() {
        return isFlyme()? android.os.Build.DISPLAY : "";
    }

    /**
     * 从getFlymeVersion返回的字符串中截取Flyme主版本号
     *
     * @return 非Flyme系统返回0
     */
    public static int getFlymeVersionCode() {
        // Reads the single character at a fixed position as the major version, e.g. "Flyme OS 4.5"
        // gives index 9, "4", and "Flyme 6.1" gives index 6, "6"; a non-digit there or a shorter
        // string throws, and nothing here catches it.
        int ret = 0;
        final String ver = getFlymeVersion();
        if (!TextUtils.isEmpty(ver)) {
            if (StringUtils.toLowerCase(ver).contains("os")) {
                ret = Integer.parseInt(ver.substring(9, 10));
            } else {
                ret = Integer.parseInt(ver.substring(6, 7));
            }
        }
        return ret;
    }

    /**
     * 360Rom判断，依据厂商名包含 QIKU 或 360
     *
     * @return true -- 当前系统为360Rom
     */
    public static boolean isQiKu() {
        // Only the QIKU test ignores case; 360 is matched in the raw manufacturer string.
        return (android.os.Build.MANUFACTURER.toUpperCase().contains("QIKU") || android.os.Build.MANUFACTURER.contains("360"));
    }

    /**
     * 返回360Rom版本号
     */
    public static String getQiKuVersion() {
        // Returns the manufacturer name itself, not a numeric version.
        return isQiKu()? android.os.Build.MANUFACTURER : "";
    }

    /**
     * 乐视判断
     *
     * @return 当前系统为EUI
     */
    public static boolean isEUI() {
        return isRom(KEY_EUI);
    }

    /**
     * 返回EUI Rom版本号
     */
    public static String getEUIVersion() {
        return getSystemProperty(KEY_EUI);
    }

    public static boolean isRom(String romKey) {
        // Any non-empty value counts, so a property that exists but is empty reads as absent.
        boolean is = !TextUtils.isEmpty(getSystemProperty(romKey));
        return is;
    }

    public static String getSystemProperty(String property, String defaultValue) {
        try {
            // Any failure of the reflective call yields defaultValue instead of an exception.
            return (String) get.invoke(null, property, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getSystemProperty(String property) {
        return getSystemProperty(property, "");
    }

    /**
     * Fallback target for get; ignores the key, so every lookup returns the caller's default.
     */
    private static String defaultGet(String key, String defaultValue) {
        return defaultValue;
    }

    /**
     * Checks run in this order and the first match wins, so a device matching two systems is
     * reported as the earlier one.
     */
    private static Rom getCurrentRom() {
        if (isMIUI()) {
            return new Rom("MIUI", getMIUIVersion());
        } else if (isEMUI()) {
            return new Rom("EMUI", getEMUIVersion());
        } else if (isFlyme()) {
            return new Rom("Flyme", getFlymeVersion());
        } else if (isOPPO()) {
            return new Rom("OPPO", getOPPOVersion());
        } else if (isOPLUS()) {
            // OPLUS devices are reported under the name OPPO, with the OPLUS property as version.
            return new Rom("OPPO", getOPLUSVersion());
        } else if (isVIVO()) {
            return new Rom("VIVO", getVIVOVersion());
        } else if (isQiKu()) {
            return new Rom("QiKu", getQiKuVersion());
        } else if (isSmartisan()) {
            return new Rom("Smartisan", getSmartisanVersion());
        } else if (isEUI()) {
            return new Rom("EUI", getEUIVersion());
        } else {
            // No known system matched; callers get empty strings rather than null.
            return new Rom("", "");
        }
    }

    public static Rom getRom() {
        return rom;
    }

    /**
     * Immutable name and version pair returned by getRom.
     */
    public static class Rom {

        public final String name;
        public final String version;

        public Rom(String name, String version) {
            this.name = name;
            this.version = version;
        }
    }

}
