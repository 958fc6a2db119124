/*
 * Identifies the device's vendor ROM and its version string. Most checks read Android system
 * properties by reflection on android.os.SystemProperties.get; two read Build.DISPLAY or
 * Build.MANUFACTURER instead. A ROM counts as present when its property is non-empty.
 * getCurrentRom tries the ROMs in a fixed priority order, and its result is computed once during
 * class initialization and cached in rom. If SystemProperties cannot be found, the static block
 * points get at defaultGet, so every property lookup returns its default and no property-based ROM
 * matches.
 */
package com.beltador.gamelib.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class RomUtil
{
    /**
     * Immutable pair of display name and version; both are empty strings when no known ROM
     * matches.
     */
    public static class Rom
    {
        public final String name;
        public final String version;

        public Rom(String name, String version)
        {
            this.name = name;
            this.version = version;
        }
    }
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_EMUI_VERSION_NAME = "ro.build.version.emui";
    private static final String KEY_OPPO_VERSION_NAME = "ro.build.version.opporom";
    private static final String KEY_OPLUS_VERSION_NAME = "ro.build.version.oplusrom";
    private static final String KEY_VIVO_VERSION_NAME = "ro.vivo.os.version";
    private static final String KEY_SMARTISAN_VERSION_NAME = "ro.smartisan.version";
    private static final String KEY_EUI = "ro.letv.release.version";

    public static boolean isMIUI()
    {
        return isRom(KEY_MIUI_VERSION_NAME);
    }
    public static String getMIUIVersion()
    {
        return getSystemProperty(KEY_MIUI_VERSION_NAME);
    }
    public static int getMIUIVersionCode()
    {
        String version = getMIUIVersion();
        int ret = -1;
        try
        {
            // Upper-cases the value and strips "V", so "v12" becomes 12; an empty or non-numeric
            // value throws inside the try and leaves -1.
            ret = Integer.parseInt(version.trim().toUpperCase().replace("V", ""));
        }
        catch (Exception e)
        {

        }
        return ret;
    }

    public static boolean isEMUI()
    {
        return isRom(KEY_EMUI_VERSION_NAME);
    }
    public static String getEMUIVersion()
    {
        return getSystemProperty(KEY_EMUI_VERSION_NAME);
    }

    public static boolean isOPPO()
    {
        return isRom(KEY_OPPO_VERSION_NAME);
    }

    public static String getOPPOVersion()
    {
        return getSystemProperty(KEY_OPPO_VERSION_NAME);
    }

    public static boolean isOPLUS() {
        return isRom(KEY_OPLUS_VERSION_NAME);
    }

    public static String getOPLUSVersion() {
        return getSystemProperty(KEY_OPLUS_VERSION_NAME);
    }

    public static boolean isVIVO()
    {
        return isRom(KEY_VIVO_VERSION_NAME);
    }

    public static String getVIVOVersion()
    {
        return getSystemProperty(KEY_VIVO_VERSION_NAME);
    }

    public static boolean isSmartisan()
    {
        return isRom(KEY_SMARTISAN_VERSION_NAME);
    }

    public static String getSmartisanVersion()
    {
        return getSystemProperty(KEY_SMARTISAN_VERSION_NAME);
    }

    public static boolean isFlyme()
    {
        // Matched on the lower-cased display string, so the test ignores case.
        return Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static String getFlymeVersion()
    {
        return isFlyme() ? Build.DISPLAY : "";
    }

    /**
     * Reads one character at a fixed position of Build.DISPLAY: index 9 when the string contains
     * "os" (e.g. "... OS 4 Build" gives 4), otherwise index 6; when the ROM is not detected, the
     * version is empty and the result is 0.
     */
    public static int getFlymeVersionCode() {
        String version = getFlymeVersion();
        int versionCode = 0;

        if (!TextUtils.isEmpty(version)) {
            if (version.toLowerCase().contains("os")) { // For System like 'Flyme OS 4 Build/LMY47I'
                versionCode = Integer.parseInt(version.substring(9, 10));
            } else { // For System like 'Flyme 3.0.0.1S Build'
                versionCode = Integer.parseInt(version.substring(6, 7));
            }
        }

        return versionCode;
    }

    public static boolean isQiKu() {

        // The manufacturer name is upper-cased only for the first test; the second is a plain
        // substring test for "360".
        return Build.MANUFACTURER.toUpperCase().contains("QIKU") || Build.MANUFACTURER.contains("360");
    }
    public static String getQiKuVersion()
    {
        return isQiKu() ? Build.MANUFACTURER : "";
    }

    public static boolean isEUI() {
        return isRom(KEY_EUI);
    }

    public static String getEUIVersion() {
        return getSystemProperty(KEY_EUI);
    }

    /**
     * Presence test shared by most is* methods; it relies on getSystemProperty returning "" both
     * when a property is absent and when SystemProperties is unavailable.
     */
    public static boolean isRom(String key)
    {
        return !TextUtils.isEmpty(getSystemProperty(key));
    }

    public static String getSystemProperty(String key, String defValue)
    {
        try
        {
            // A static method is invoked, so the receiver is null; any reflection or invocation
            // failure falls through to defValue.
            return (String) get.invoke(null, key, defValue);
        }
        catch (Exception e)
        {
            //ignore exception
        }
        return defValue;
    }

    public static String getSystemProperty(String key)
    {
        return getSystemProperty(key, "");
    }

    private static Method get;

    static
    {
        try
        {
            get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
        }
        catch (Exception e)
        {
            // SystemProperties 不可用时退回到 defaultGet，直接返回默认值
            try
            {
                // Fallback with the same (String, String) signature, so the invoke call above
                // needs no special case.
                get = RomUtil.class.getDeclaredMethod("defaultGet", String.class, String.class);
            }
            catch (NoSuchMethodException e2) {
                throw new RuntimeException(e2);}
        }
    }

    private static String defaultGet(String key, String defValue)
    {
        return defValue;
    }

    /**
     * The first match wins, so this order decides the result when several properties are set; the
     * checks tried fourth and fifth both report the name "OPPO".
     */
    private static Rom getCurrentRom() {
        if (isMIUI())
            return new Rom("MIUI",getMIUIVersion());
        else if (isEMUI())
            return new Rom("EMUI",getEMUIVersion());
        else if (isFlyme())
            return new Rom("Flyme",getFlymeVersion());
        else if (isOPPO())
            return new Rom("OPPO",getOPPOVersion());
        else if (isOPLUS())
            return new Rom("OPPO",getOPLUSVersion());
        else if (isVIVO())
            return new Rom("VIVO",getVIVOVersion());
        else if (isQiKu())
            return new Rom("QiKu",getQiKuVersion());
        else if (isSmartisan())
            return new Rom("Smartisan", getSmartisanVersion());
        else if (isEUI())
            return new Rom("EUI", getEUIVersion());
        else
            return new Rom("","");
    }
    /**
     * Must stay declared after the static block: static initializers run in source order, and
     * getCurrentRom needs get to be assigned already.
     */
    private final static Rom rom = getCurrentRom();

    public static Rom getRom() {
        return rom;
    }


}
