/*
 * Adds listener shortcuts, lazy view lookup, a max-length query and visibility toggles to views,
 * windows, activities and dialogs.
 */
@file:JvmName("Views")

package com.dalmeto.sdk.util

import android.app.Activity
import android.app.Dialog
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.TextView

/**
 * These match the Android LayoutParams values MATCH_PARENT and WRAP_CONTENT.
 */
const val match_parent = -1

const val wrap_content = -2

fun View.onClick(block: () -> Unit) = setOnClickListener { block() }

fun View.onFocusChanged(block: (Boolean) -> Unit) = setOnFocusChangeListener { _: View?, isFocused: Boolean ->
	block(isFocused)
}

/**
 * The lookup waits until the Lazy is first read, and the result is then cached, so a view swapped
 * in later is not seen.
 */
inline fun <reified T : View> Window.find(id: Int): Lazy<T>{
	return lazy { findViewById<T>(id) }
}
inline fun <reified T : View> Activity.find(id: Int): Lazy<T> {
	return lazy { findViewById<T>(id) }
}

inline fun <reified T : View> View.find(id: Int): Lazy<T> {
	return lazy { findViewById<T>(id) }
}

inline fun <reified T : View> Dialog.find(id: Int): Lazy<T> {
	return lazy { findViewById<T>(id) }
}

/**
 * Only afterTextChanged is forwarded, and it passes the edited Editable.
 */
fun TextView.onTextChanged(block: (Editable) -> Unit) = addTextChangedListener(object : TextWatcher{
	override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

	override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

	override fun afterTextChanged(s: Editable) = block(s)
})

val TextView.maxLength: Int get() {
	// The first LengthFilter's max is used; with no such filter the result is Int.MAX_VALUE.
	return (filters.firstOrNull{ it is InputFilter.LengthFilter } as? InputFilter.LengthFilter)?.max ?: Int.MAX_VALUE
}

/**
 * Setting false uses GONE, not INVISIBLE; setting invisible or gone to false always gives VISIBLE.
 */
var View.visible: Boolean
	get() = visibility == View.VISIBLE
	set(value) { visibility  = if(value) View.VISIBLE else View.GONE }

var View.invisible: Boolean
	get() = visibility == View.INVISIBLE
	set(value) { visibility  = if(value) View.INVISIBLE else View.VISIBLE }

var View.gone: Boolean
	get() = visibility == View.GONE
	set(value) { visibility  = if(value) View.GONE else View.VISIBLE }
