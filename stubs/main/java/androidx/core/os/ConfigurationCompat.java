package androidx.core.os;

import android.content.res.Configuration;

/**
 * Small working stand-in for androidx.core's ConfigurationCompat (an AAR, not on the class path).
 */
public final class ConfigurationCompat {
    public static LocaleListCompat getLocales(Configuration configuration) {
        return LocaleListCompat.wrap(configuration.getLocales());
    }
}
