/*
 * Read-only locale list contract: indexed access, lookup, first match against supported locales,
 * tag export.
 */
package com.dalmeto.sdk.util.i18n;

import java.util.Locale;

interface LocaleListInterface {
    boolean isEmpty();
    int size();
    Locale get(int index);
    Locale getFirstMatch(String[] supportedLocales);
    int indexOf(Locale locale);
    String toLanguageTags();
    Object getLocaleList();
}
