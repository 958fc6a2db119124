/*
 * Reads CPU and GPU details through native methods from the xpu-util library, loaded in the static
 * block when the class initializes, and turns the raw values into readable strings.
 */
package com.beltador.xpu;

import java.util.Locale;

public class XpuUtil {

    private static final String[] FREQ_UNITS = new String[] {"", "K", "M", "G"};

    public static final int ANDROID_CPU_FAMILY_UNKNOWN      = 0;
    public static final int ANDROID_CPU_FAMILY_ARM          = 1;
    public static final int ANDROID_CPU_FAMILY_X86          = 2;
    public static final int ANDROID_CPU_FAMILY_MIPS         = 3;
    public static final int ANDROID_CPU_FAMILY_ARM64        = 4;
    public static final int ANDROID_CPU_FAMILY_X86_64       = 5;
    public static final int ANDROID_CPU_FAMILY_MIPS64       = 6;
    public static final int ANDROID_CPU_FAMILY_MAX          = 7;

    public static native String gpuGetString(int nameID);

    public static native int getCpuFreq();

    public static native int getCpuCount();

    public static native int getCpuFamily();

    public static String getCpuFamilyName() {
        return Family.of(getCpuFamily()).name();
    }

    public static String getCpuFreqFormat() {
        double formatFreq = getCpuFreq();
        int unitCount = 0;
        String unit = FREQ_UNITS[unitCount];
        // Divides by 1000 per step while the value is at least 1000 and a larger unit remains;
        // e.g. 2400000 gives 2400 K, then 2.4 M, so the output is "2.40 MHz". Values past G stay
        // in G undivided.
        while (formatFreq >= 1000 && ++unitCount < FREQ_UNITS.length) {
            unit = FREQ_UNITS[unitCount];
            formatFreq = formatFreq / 1000;
        }
        return String.format(Locale.CHINA, "%.2f %sHz", formatFreq, unit);
    }

    static {
        System.loadLibrary("xpu-util");
    }
}
