/*
 * Maps locales to and from the integer types in Localization and applies a locale to a Context by
 * rewriting its resources' configuration. getAppLocale asks the swappable globalLocaleStrategy.
 * createLocaleContext applies that locale to a copied context, while setAndSaveLocal stores the
 * type through XPref and then changes the given context in place.
 */
package com.dalmeto.sdk.util.i18n

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import com.dalmeto.sdk.util.context.adaptContext
import com.dalmeto.sdk.util.persis.XPref
import java.util.Locale

object I18n {

    /**
     * Invoked on every getAppLocale call, so reassigning it changes all later lookups.
     */
    var globalLocaleStrategy: () -> Locale = GlobalLocaleStrategy

    /**
     * lazy runs the initializer only on the first createLocaleContext call; later calls reuse the
     * stored value.
     */
    private val fixWebViewLocaleBugLazy = lazy(FixWebViewLocaleBug)

    private fun fixWebViewLocaleBug() = fixWebViewLocaleBugLazy.value

    @JvmStatic
    fun createLocaleContext(context: Context) = createLocaleContext(context, getAppLocale())

    @JvmStatic
    fun createLocaleContext(context: Context, locale: Locale): Context {
        fixWebViewLocaleBug()
        val origin = context.resources
        return context.adaptContext {
            context.createConfigurationContext(origin.configuration).apply {
                setContextLocale(this, locale)
                // Keeps the source context's display metrics on the new context's resources.
                resources.displayMetrics.setTo(origin.displayMetrics)
            }
        }
    }

    @JvmStatic
    val Locale.type: Int
        get() = run {
            // Two passes: exact tag first, then same language. With a default other than pt-PT,
            // Locale("pt", "PT") misses the first pass and the second returns PT_BR, 11; no match
            // at all gives -1.
            val iso3 = Locale(language, country).toLanguageTag()
            // DEFAULT compares against the current default, so a default locale matching no
            // earlier entry yields 0.
            var lang = Localization.values().find { it.locale.toLanguageTag() == iso3 }
            if (lang == null) {
                lang = Localization.values().find { it.locale.language == language }
            }
            lang?.type ?: -1
        }

    fun isLanguageTypeSupported(type: Int?) =
        Localization.values().any { it.type == type }

    @Deprecated(message = "getAppLocale instead")
    @JvmStatic
    fun getLocale(context: Context): Locale {
        return getAppLocale()
    }

    @JvmStatic
    fun getAppLocale(): Locale {
        return globalLocaleStrategy()
    }

    @JvmStatic
    fun getLocale(type: Int): Locale {
        // Unknown types fall back to the system locale; 0 gives Locale.getDefault() through
        // DEFAULT.
        return Localization.values().find { it.type == type }?.locale ?: getSystemLocal()
    }

    @JvmStatic
    fun getSystemLocal(): Locale {
        // System resources give the device language, not one set on app contexts; an empty list
        // falls back to Locale.getDefault().
        val configuration = Resources.getSystem().configuration
        val locales = ConfigurationCompat.getLocales(configuration)
        return if (!locales.isEmpty) locales[0] else Locale.getDefault()
    }

    @Deprecated(message = "setAndSaveLocal instead")
    @JvmStatic
    fun setLocal(context: Context, locale: Locale) = setAndSaveLocal(context, locale)

    @JvmStatic
    fun setAndSaveLocal(context: Context, locale: Locale) {
        // A locale outside Localization is stored as -1.
        XPref.setLanguageType(locale.type)
        setContextLocale(context, locale)
    }

    @JvmStatic
    fun setAndSaveLocal(context: Context, type: Int) = setAndSaveLocal(context, getLocale(type))

    @JvmStatic
    fun setContextLocale(context: Context, locale: Locale) {
        // Mutates this context's shared Resources configuration in place, affecting every holder
        // of those resources.
        val resources = context.resources
        val metrics = resources.displayMetrics
        val configuration = resources.configuration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale)
            configuration.setLocales(LocaleList(locale))
            context.createConfigurationContext(configuration)
            resources.updateConfiguration(configuration, metrics)
        } else {
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, metrics)
        }
    }

    @JvmStatic
    fun getContextLocale(context: Context) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val configuration = context.resources.configuration
        configuration.locales[0]
    } else {
        @Suppress("DEPRECATION")
        context.resources.configuration.locale
    }

    @JvmStatic
    fun setLocal(context: Context, lang: String, country: String?) =
        setAndSaveLocal(context, when {
            // A null or empty country gives a language-only locale.
            country.isNullOrEmpty() -> Locale(lang)
            else -> Locale(lang, country)
        })

    enum class Localization(val type: Int, private val _local: Locale? = null) {
        EN(1, Locale.US),
        CN(2, Locale.CHINA),
        TW(3, Locale.TAIWAN),
        KOREA(4, Locale.KOREA),
        JAPAN(5, Locale.JAPAN),
        VN(6, Locale.forLanguageTag("vi-vn")),
        GERMANY(7, Locale.GERMANY),
        FRENCH(8, Locale.forLanguageTag("fr-fr")),
        ThAI(9, Locale.forLanguageTag("th-th")),
        ES_LA(10, Locale.forLanguageTag("es-la")),
        PT_BR(11, Locale.forLanguageTag("pt-br")),
        IT_IT(12, Locale.forLanguageTag("it-it")),
        ID_ID(13, Locale.forLanguageTag("id-id")),
        DEFAULT(0);

        // Read on each access, so DEFAULT follows the default locale current at that moment.
        val locale: Locale get() = _local ?: Locale.getDefault()
    }
}
