/*
 * Adapts an Android Dialog to FloatingInputScope by sending view lookup, inflation and content
 * setting through the dialog's window. Content views are placed at the bottom of that window, full
 * width by default. The edit text is looked up each time it is read. syncWith stores a weakly held
 * source TextView and a callback, which the scope then exposes.
 */
package com.dalmeto.sdk.util.dialog.impl

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.dalmeto.sdk.util.R
import com.dalmeto.sdk.util.dialog.FloatingInputScope
import java.lang.ref.WeakReference

@PublishedApi
internal class FloatingInputScopeDialogImpl(@PublishedApi internal val dialog: Dialog) :
    FloatingInputScope {

    /**
     * The dialog must already have a window when this object is built, or construction throws
     * here.
     */
    override val window: Window = dialog.window!!

    override var onAction: (() -> Unit)? = null

    override var editTextBuilder: () -> EditText? = { null }
    /**
     * By default the action view is looked up by id on each call, so it is null if the layout
     * lacks that id.
     */
    override var actionView: () -> View? = { findViewById(R.id.pppc_util_floating_action) }

    override fun dismiss() = dialog.dismiss()

    override fun <T : View> findViewById(id: Int): T? = window.findViewById(id)

    override val context: Context get() = window.context
    /**
     * Resolution order: the builder's result first, then a view with the default input id, and
     * otherwise an exception.
     */
    override val editText: EditText
        get() = editTextBuilder()
            ?: findViewById(R.id.pppc_util_floating_input)
            ?: throw IllegalArgumentException("editTextBuilder no invocation or return null, or unspecified a EditText with id R.id.pppc_util_floating_input")
    override val layoutInflater: LayoutInflater get() = window.layoutInflater

    override fun setContentView(layoutId: Int) {
        val parent = findViewById<ViewGroup>(android.R.id.content)
        // Passing the content parent with attachToRoot false gives the view its layout params
        // without attaching it, so the overload below can add it with bottom gravity.
        val child = layoutInflater.inflate(layoutId,parent,false)
        setContentView(child)
    }

    override fun show() = dialog.show()
    /**
     * Held weakly so the scope does not keep the source view alive; source reads null once the
     * view is collected.
     */
    private var toSyncView: WeakReference<TextView?>? = null
    override val source: TextView? get() = toSyncView?.get()
    override var onSynchronized: ((EditText) -> Unit)? = null

    override fun syncWith(source: TextView?, onSynchronized: ((EditText) -> Unit)?) {
        this.toSyncView = WeakReference(source)
        this.onSynchronized = onSynchronized
    }

    override fun setContentView(view: View, block: (FrameLayout.LayoutParams) -> Unit) {
        // Existing FrameLayout params are reused and changed in place; any other params type is
        // replaced by full width and wrap-content height.
        val old = view.layoutParams as? FrameLayout.LayoutParams
        val params = old ?: FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Gravity is set before block runs, so block can override it.
        params.gravity = Gravity.BOTTOM
        block(params)
        window.setContentView(view, params)
    }
}
