/*
 * A view that shows the lines Logcat keeps, filtered by a minimum level from a spinner and a regex
 * typed into a text field. Either widget, or a call to filterLog, updates both fields, tells the
 * FilterCache and rebuilds the shown list. Each filterLog call sets the widgets, and the widgets
 * call filterLog back, so equality checks on each side stop the loop. While the view is attached
 * it listens to Logcat and reposts each new-line signal to the UI thread before refiltering.
 */
package com.beltador.log.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import com.beltador.log.Logcat
import com.beltador.log.R
import com.beltador.log.widget.impl.DefaultCache

/**
 * The debug log viewer: the lines [Logcat] has read, filtered by a minimum level and a regex.
 * The filter is restored and saved through a [FilterCache], [DefaultCache] unless another is set.
 */
class LogcatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface FilterCache {
        fun onAttachToWindow(view: LogcatView)

        fun onFilterChanged(level: LogLevel, regex: Regex)
    }

    /**
     * Replace this before the view is attached: onAttachedToWindow calls onAttachToWindow on
     * whichever cache is set then.
     */
    private var filterCache: FilterCache = DefaultCache()
    private var level = LogLevel.VERBOSE
    /**
     * An empty pattern matches inside every text, so at first every line at VERBOSE or above is
     * shown.
     */
    private var regex = Regex("")
    /**
     * A snapshot replaced only by refresh, on the UI thread, so the adapter never sees a list
     * while it changes.
     */
    private var shown: List<Logcat.Line> = emptyList()

    private val levelSpinner: Spinner
    private val filterEdit: EditText
    private val adapter = LineAdapter()
    /**
     * Logcat runs listeners on its reader thread, so this posts the refresh to the UI thread. The
     * same instance must be passed to addListener and removeListener.
     */
    private val refresh = Runnable { post { refresh() } }

    init {
        LayoutInflater.from(context).inflate(R.layout.dalremex_view_logcat, this, true)
        levelSpinner = findViewById(R.id.level_spinner)
        filterEdit = findViewById(R.id.log_filter)
        findViewById<ListView>(R.id.log_list).adapter = adapter
        levelSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner position is used as a LogLevel ordinal, so the spinner items must be
                // in enum order. The check skips the callback fired by filterLog's own
                // setSelection.
                if (LogLevel.entries[position] != level) filterLog(LogLevel.entries[position], regex)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        filterEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // A pattern still being typed may not parse yet; the filter keeps the last good one.
                val typed = runCatching { Regex(s.toString()) }.getOrNull() ?: return
                // setText in filterLog fires this watcher again; the equal pattern stops it there.
                if (typed.pattern != regex.pattern) filterLog(level, typed)
            }
        })
    }

    fun setFilterCache(cache: FilterCache) {
        filterCache = cache
    }

    /**
     * Shows the lines at or above [level] whose text contains a match of [regex].
     */
    fun filterLog(level: LogLevel, regex: Regex) {
        this.level = level
        this.regex = regex
        if (levelSpinner.selectedItemPosition != level.ordinal) levelSpinner.setSelection(level.ordinal)
        if (filterEdit.text.toString() != regex.pattern) filterEdit.setText(regex.pattern)
        // The cache hears every change, including one it started from onAttachToWindow.
        filterCache.onFilterChanged(level, regex)
        refresh()
    }

    private fun refresh() {
        // Keeps lines whose priority is at least the minimum: with WARN (5), W, E and A lines
        // pass, and F lines too, since Logcat stores them as ASSERT.
        shown = Logcat.lines().filter { it.level.priority >= level.priority && regex.containsMatchIn(it.text) }
        adapter.notifyDataSetChanged()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs before the listener is added and before the first refresh, so a filter set here is
        // in place when the list first fills.
        filterCache.onAttachToWindow(this)
        Logcat.addListener(refresh)
        refresh()
    }

    override fun onDetachedFromWindow() {
        Logcat.removeListener(refresh)
        super.onDetachedFromWindow()
    }

    private inner class LineAdapter : BaseAdapter() {
        override fun getCount() = shown.size

        override fun getItem(position: Int) = shown[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled row is reused, and all three texts are rewritten so none is left from an
            // earlier line.
            val view = convertView
                ?: LayoutInflater.from(parent.context).inflate(R.layout.dalremex_item_logcat, parent, false)
            val line = shown[position]
            view.findViewById<TextView>(R.id.log_time).text = line.time
            view.findViewById<TextView>(R.id.log_level).text = line.level.letter.toString()
            view.findViewById<TextView>(R.id.log_text).text = line.text
            return view
        }
    }
}
