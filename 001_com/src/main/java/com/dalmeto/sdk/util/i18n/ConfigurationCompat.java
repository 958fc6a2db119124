package com.dalmeto.sdk.util.i18n;

import android.content.res.Configuration;

import java.util.Locale;

/**
 * Reads the locales of a {@link Configuration}.
 */
public final class ConfigurationCompat {
    private ConfigurationCompat() {
    }

    public static LocaleListCompat getLocales(Configuration configuration) {
        return new LocaleListCompat(configuration.getLocales());
    }

    /**
     * The first locale of the configuration, or the JVM default when it lists none.
     */
    public static Locale getLocale(Configuration configuration) {
        LocaleListCompat locales = getLocales(configuration);
        return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }
}
