/*
 * Resolves the app's display locale from an integer choice stored in PCPrefer and falls back to
 * the device locale. The static map ties each choice to a Locale, with choice 0 mapped to null to
 * mean follow the system.
 */
package com.beltador.compat.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.beltador.gamelib.PCPrefer;

import java.util.HashMap;
import java.util.Locale;

public class LangCompat {
    private static final HashMap<Integer, Locale> LOCAL_MAP = new HashMap<>();

    public static String LOCAL_LANGUAGE = "my_local_language";
    private static final int LOCAL_SYSTEM = 0;
    private static final int LOCAL_EN = 1;
    private static final int LOCAL_CN = 2;
    private static final int LOCAL_TW = 3;
    private static final int LOCAL_KOREA = 4;
    private static final int LOCAL_JAPAN = 5;
    private static final int LOCAL_VN = 6;

    static {
        // Storing null here lets getLocale treat the system choice and any unknown number the same
        // way.
        LOCAL_MAP.put(LOCAL_SYSTEM, null);
        LOCAL_MAP.put(LOCAL_EN, Locale.US);
        LOCAL_MAP.put(LOCAL_CN, Locale.CHINA);
        LOCAL_MAP.put(LOCAL_TW, Locale.TAIWAN);
        LOCAL_MAP.put(LOCAL_KOREA, Locale.KOREA);
        LOCAL_MAP.put(LOCAL_JAPAN, Locale.JAPAN);
        LOCAL_MAP.put(LOCAL_VN, new Locale("vi", "VN"));
    }

    public static Locale getLocale() {
        return getLocale(PCPrefer.getInt(LOCAL_LANGUAGE, LOCAL_SYSTEM));
    }

    /**
     * For example, 6 gives vi_VN. Both 0 and an unmapped value such as 9 yield null from the map,
     * so they resolve to the system locale.
     */
    public static Locale getLocale(int localType) {
        Locale locale = LOCAL_MAP.get(localType);
        if (locale == null) {
            locale = getSystemLocale();
        }
        return locale;
    }

    public static Locale getSystemLocale() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        Locale locale = null;
        // On API 24 and above, the first entry of the locale list is used. Older versions, or an
        // empty list, use the configuration's single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = configuration.getLocales();
            if (!locales.isEmpty()) locale = locales.get(0);
        }
        if (locale == null) {
            locale = configuration.locale;
        }
        return locale;
    }
}
