package com.dalmeto.sdk.util.i18n

import com.dalmeto.sdk.util.persis.XPref
import java.util.Locale

/**
 * The app locale is the language type the user saved, or the system locale when none is.
 */
internal object GlobalLocaleStrategy : () -> Locale {
    override fun invoke(): Locale = I18n.getLocale(XPref.getLanguageType())
}

/**
 * The first WebView of a process resets the app's locale. Creating one before any locale context
 * is made lets that reset happen before the locale is applied, not after.
 */
internal object FixWebViewLocaleBug : () -> Unit {
    override fun invoke() {
        try {
            android.webkit.WebView(com.dalmeto.sdk.util.application).destroy()
        } catch (e: Throwable) {
            com.dalmeto.sdk.util.internal.UtilLog.w(e)
        }
    }
}
