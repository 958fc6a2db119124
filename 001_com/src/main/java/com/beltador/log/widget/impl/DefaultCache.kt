/*
 * Persists the logcat view's level and regex filter in default shared preferences as a small JSON
 * object. It restores the filter when the view attaches and rewrites it on each change.
 * onAttachToWindow must run first, because it sets the lateinit preferences that onFilterChanged
 * writes through.
 */
package com.beltador.log.widget.impl

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.beltador.log.widget.LogLevel
import com.beltador.log.widget.LogcatView
import kotlin.text.Regex
import org.json.JSONObject

class DefaultCache : LogcatView.FilterCache {

    private lateinit var preferences: SharedPreferences

    override fun onAttachToWindow(view: LogcatView) {
        preferences = PreferenceManager.getDefaultSharedPreferences(view.context)
        view.setFilterCache(this@DefaultCache)
        // With no saved entry the parser gets an empty object, so the view falls back to VERBOSE
        // and an empty pattern.
        val oldFilter = preferences.getString(KEY_LOGCAT_FILTER, null) ?: "{}"
        val json = JSONObject(oldFilter)
        view.filterLog(
            LogLevel.ofPriority(json.optInt("priority", LogLevel.VERBOSE.priority)),
            Regex(json.optString("regex", "")),
        )
    }

    override fun onFilterChanged(level: LogLevel, regex: Regex) {
        val newFilter: String = JSONObject().apply {
            put("priority", level.priority)
            put("regex", regex.pattern)
        }.toString()
        preferences.edit()
            .putString(KEY_LOGCAT_FILTER, newFilter)
            .apply()
    }

    companion object {
        private const val KEY_LOGCAT_FILTER = "logcat_filter"
    }
}
