/*
 * A thin adapter that forwards each LocaleListInterface call straight to the wrapped platform
 * LocaleList. Results, including index bounds and null handling, are therefore the platform's.
 */
package com.dalmeto.sdk.util.i18n;

import android.os.LocaleList;

import java.util.Locale;

/**
 * A locale list backed by the platform's {@link LocaleList}.
 */
public final class LocaleListCompat implements LocaleListInterface {
    private final LocaleList mList;

    /**
     * Package-private; ConfigurationCompat creates it from a Configuration's locales.
     */
    LocaleListCompat(LocaleList list) {
        mList = list;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }

    @Override
    public int size() {
        return mList.size();
    }

    @Override
    public Locale get(int index) {
        return mList.get(index);
    }

    @Override
    public Locale getFirstMatch(String[] supportedLocales) {
        return mList.getFirstMatch(supportedLocales);
    }

    @Override
    public int indexOf(Locale locale) {
        return mList.indexOf(locale);
    }

    @Override
    public String toLanguageTags() {
        return mList.toLanguageTags();
    }

    /**
     * Returns the underlying LocaleList itself, not a copy.
     */
    @Override
    public Object getLocaleList() {
        return mList;
    }
}
