package androidx.core.os;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Small working stand-in for androidx.core's LocaleListCompat (an AAR, not on the class path):
 * it wraps the platform's LocaleList.
 */
public final class LocaleListCompat {
    private final LocaleList mList;

    private LocaleListCompat(LocaleList list) {
        mList = list;
    }

    public static LocaleListCompat wrap(LocaleList list) {
        return new LocaleListCompat(list);
    }

    public Locale get(int index) {
        return mList.get(index);
    }

    public int size() {
        return mList.size();
    }
}
