/*
 * Maps integer language codes to Locales, stores the chosen code in PCPrefer under LOCAL_LANGUAGE
 * and applies it to a Context's resource configuration. Code 0 (LOCAL_SYSTEM) maps to null, and
 * any lookup that yields null falls back to the first system locale. The boolean setLanguage
 * overload reapplies a saved choice only when one exists. The int overloads save the code first
 * and then apply it through the private language/country overload.
 */
package com.beltador.gamelib.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;

import java.util.HashMap;
import java.util.Locale;

public class LanguageUtils {
    private final static int LOCAL_SYSTEM = 0;
    private final static int LOCAL_EN = 1;  // LOCALE.US
    private final static int LOCAL_CN = 2;  // LOCALE.CHINA
    private final static int LOCAL_TW = 3;  // LOCALE.TAIWAN
    private final static int LOCAL_KOREA = 4;   // LOCALE.KOREA
    private final static int LOCAL_JAPAN = 5;   // LOCALE.JAPAN
    private final static int LOCAL_VN = 6;      // vi_VN
    private final static int LOCAL_GERMAN = 7;  // LOCALE.GERMANY
    private final static int LOCAL_FR = 8;      // LOCALE.FRANCE
    private final static int LOCAL_TR = 9;      // th_TH
    private final static int LOCAL_SPAIN = 10;  // es_ES
    private final static int LOCAL_PT = 11;     // pt_BR
    private final static int LOCAL_IT = 12;     // LOCALE.ITALY
    private final static int LOCAL_ID = 13;     // in_ID

    /**
     * Filled once in the static block with keys 0 to 13. Key 0 holds a null value, so typeValid(0)
     * is still true.
     */
    private final static HashMap<Integer, Locale> LOCAL_MAP;
    /**
     * Preference key under which the selected code is stored.
     */
    public static String LOCAL_LANGUAGE = "my_local_language";

    static {
        LOCAL_MAP = new HashMap<>();
        LOCAL_MAP.put(LOCAL_SYSTEM, null);
        LOCAL_MAP.put(LOCAL_EN, Locale.US);
        LOCAL_MAP.put(LOCAL_CN, Locale.CHINA);
        LOCAL_MAP.put(LOCAL_TW, Locale.TAIWAN);
        LOCAL_MAP.put(LOCAL_KOREA, Locale.KOREA);
        LOCAL_MAP.put(LOCAL_JAPAN, Locale.JAPAN);
        LOCAL_MAP.put(LOCAL_VN, new Locale("vi", "VN"));
        LOCAL_MAP.put(LOCAL_GERMAN, Locale.GERMANY);
        LOCAL_MAP.put(LOCAL_FR, Locale.FRANCE);
        LOCAL_MAP.put(LOCAL_SPAIN, new Locale("es", "ES"));
        LOCAL_MAP.put(LOCAL_PT, new Locale("pt", "BR"));
        LOCAL_MAP.put(LOCAL_IT, Locale.ITALY);
        LOCAL_MAP.put(LOCAL_ID, new Locale("in", "ID"));
        LOCAL_MAP.put(LOCAL_TR, new Locale("th", "TH"));
    }

    /**
     * With nothing stored this reads LOCAL_SYSTEM and so resolves to the system locale.
     */
    public static Locale getLocale() {
        return getLocale(PCPrefer.getInt(LOCAL_LANGUAGE, LOCAL_SYSTEM));
    }

    /**
     * An unmapped code such as 99 also yields null from get and resolves to the system locale.
     */
    private static Locale getLocale(int local) {
        Locale locale = LOCAL_MAP.get(local);
        if (locale != null) {
            return locale;
        } else {
            return getSystemLocal(DALREMEX.getInstance().getApplication());
        }
    }
    public static void setLanguage(Context ctx, boolean isConfigChange) {
        // The -1 default tells "never chosen" apart from 0; with nothing saved the configuration
        // is left alone.
        int local = PCPrefer.getInt(LOCAL_LANGUAGE, -1);
        if (local != -1) {
            setLanguage(ctx, local, isConfigChange);
        }
    }

    public static void setLanguage(Context ctx, int local) {
        setLanguage(ctx, local, true);
    }

    /**
     * The code is saved before it is resolved, so an unmapped code is persisted as-is and applied
     * as the system locale.
     */
    public static void setLanguage(Context ctx, int local, boolean isConfigChange) {
        PCPrefer.setInt(LOCAL_LANGUAGE, local);

        Locale l = getLocale(local);
        // A locale without a country passes "", which the private overload turns into a
        // language-only Locale.
        setLanguage(ctx, l.getLanguage(), l.getCountry());
    }

    public static boolean typeValid(int type) {
        return LOCAL_MAP.containsKey(type);
    }

    private static void setLanguage(Context ctx, String language) {
        setLanguage(ctx, language, "");
    }

    /**
     * A null context falls back to the application context.
     */
    private static void setLanguage(Context ctx, String language, String country) {
        if (ctx == null) {
            ctx = DALREMEX.getInstance().getApplication();
        }

        // Example: ("vi", "VN") gives vi_VN, while ("en", "") gives plain en.
        Locale local = new Locale(language);
        if (!TextUtils.isEmpty(country)) {
            local = new Locale(language, country);
        }

        PGLog.d("set configuration local: " + local);

        Resources resources = ctx.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // The live Configuration of these Resources is changed in place and then pushed with
        // updateConfiguration. LocaleList requires API level 24.
        Configuration config = resources.getConfiguration();
        config.setLocale(local);
        config.setLocales(new LocaleList(local));
        ctx.createConfigurationContext(config);
        resources.updateConfiguration(config, dm);
    }

    /**
     * Reads the system-wide configuration from Resources.getSystem() and returns the first entry
     * of its locale list.
     */
    private static Locale getSystemLocal(Context ctx) {
        Configuration config = Resources.getSystem().getConfiguration();
        LocaleListCompat locales = ConfigurationCompat.getLocales(config);
        return locales.get(0);
    }
}
