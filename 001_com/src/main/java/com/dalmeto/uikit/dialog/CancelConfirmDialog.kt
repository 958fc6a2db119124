/*
 * Shows a fixed-width, centered, non-cancelable two-button dialog whose title, body and optional
 * button labels come from the constructor. Button clicks are forwarded to the settable onOkClick
 * and onCancel callbacks. The Context is passed through I18n.createLocaleContext and adapt before
 * it reaches Dialog. All view work happens in onCreate, after the layout is inflated.
 */
package com.dalmeto.uikit.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.i18n.I18n
import com.dalmeto.sdk.util.ui.adapt
import com.dalmeto.uikit.R

class CancelConfirmDialog(
    context: Context,
    private val title: CharSequence?,
    private val content: CharSequence?,
    private val confirmText: String,
    private val denyText: String,
) : Dialog(
    context.let { I18n.createLocaleContext(it).adapt(390) },
    R.style.PPPCUIKitFullscreenDialogStyle
) {
    // An empty label keeps the layout's own button text, because onCreate only overrides non-empty
    // labels.
    constructor(
        context: Context,
        title: CharSequence?,
        content: CharSequence?,
    ) : this(context, title, content, "", "")

    constructor(
        context: Context,
        title: CharSequence?,
        content: CharSequence?,
        confirmText: String
    ) : this(context, title, content, confirmText, "")

    // Converts dp to pixels and truncates the result; at density 2.0, 291 becomes 582 px.
    private fun getDp(i: Int): Int {
        return (i * context.resources.displayMetrics.density).toInt()
    }

    private fun getSp(i: Int): Int {
        return (i * context.resources.displayMetrics.scaledDensity).toInt()
    }

    // These lazy lookups must first be read after setContentView, or findViewById returns null and
    // that null is cached.
    private val btnConfirm by lazy { findViewById<Button>(R.id.btn_confirm_dialog_confirm) }
    private val btnCancel by lazy { findViewById<Button>(R.id.btn_confirm_dialog_cancel) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_confirm_dialog_title) }
    private val tvContent by lazy { findViewById<TextView>(R.id.tv_confirm_dialog_content) }

    // Read at click time, so they can be assigned after construction. The click handlers only
    // invoke these, and nothing in this class dismisses the dialog.
    var onCancel: (() -> Unit)? = null
    var onOkClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            it.attributes = it.attributes.apply {
                width = getDp(291)
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
            }
        }
        // Back presses and touches outside the dialog do not close it; closing is left to the
        // callbacks or the caller.
        setCancelable(false)
        setContentView(R.layout.pppc_uikit_cancel_confirm_dialog)

        tvTitle.text = title
        tvContent.text = content

        btnConfirm.onClick {
            onOkClick?.invoke()
        }

        btnCancel.onClick {
            onCancel?.invoke()
        }

        if (confirmText.isNotEmpty()) {
            btnConfirm.text = confirmText
        }
        if (denyText.isNotEmpty()) {
            btnCancel.text = denyText
        }
    }


}
