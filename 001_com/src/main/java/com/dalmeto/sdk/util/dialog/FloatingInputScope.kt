/*
 * Defines the scope that a floating input's content builder works in. It exposes the dialog's
 * window, inflater and edit text, an optional source TextView to mirror, lazy providers for the
 * edit text and action view, and callbacks for the action and for synchronization.
 */
package com.dalmeto.sdk.util.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

interface FloatingInputScope {

    val context: Context

    val window: Window

    val layoutInflater: LayoutInflater

    val source: TextView?

    val editText: EditText

    var editTextBuilder: () -> EditText?

    var actionView: () -> View?

    var onAction: (() -> Unit)?

    var onSynchronized: ((EditText) -> Unit)?

    fun <T : View> findViewById(id: Int): T?

    fun syncWith(
        source: TextView?,
        onSynchronized: ((EditText) -> Unit)? = null
    )

    /**
     * The block edits the FrameLayout.LayoutParams used for the view; by default it changes
     * nothing.
     */
    fun setContentView(view: View, block: FrameLayout.LayoutParams.() -> Unit = {})

    fun setContentView(layoutId: Int)

    fun show()

    fun dismiss()

}
