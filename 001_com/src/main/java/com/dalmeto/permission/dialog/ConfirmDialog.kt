/*
 * A non-cancelable two-button confirmation dialog built on a locale-aware, adapted context.
 * onCreate sizes the window, inflates the layout, fills in the title and content, and wires up the
 * buttons. Confirm runs onOkClick and cancel runs the optional onCancel, each before dismissing.
 * Custom button labels replace the layout defaults only when they are non-empty.
 */
package com.dalmeto.permission.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.dalmeto.lib.permission.R
import com.dalmeto.sdk.util.i18n.I18n
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.ui.adapt

class ConfirmDialog @JvmOverloads constructor(
        context: Context,
        private val title: CharSequence?,
        private val content: CharSequence?,
        private val onOkClick: () -> Unit,
        private val confirmText: String = "",
        private val denyText: String = "",
) :
        Dialog(I18n.createLocaleContext(context).adapt(390), R.style.base_dialog) {
    private fun getDp(dp: Int): Int {

        // Converts dp to pixels by screen density, truncating the result; for example, 291 dp at
        // density 2.75 gives 800 px.
        return (context.resources.displayMetrics.density * dp).toInt()
    }

    private fun getSp(sp: Int): Int {
        return (context.resources.displayMetrics.scaledDensity * sp).toInt()
    }

    /**
     * The views are looked up lazily, so findViewById runs only after setContentView in onCreate.
     */
    private val btnConfirm by lazy { findViewById<Button>(R.id.btn_confirm_dialog_confirm) }
    private val btnCancel by lazy { findViewById<Button>(R.id.btn_confirm_dialog_cancel) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_confirm_dialog_title) }
    private val tvContent by lazy { findViewById<TextView>(R.id.tv_confirm_dialog_content) }

    /**
     * Must be set before the cancel button is pressed; when null, cancel only dismisses the
     * dialog.
     */
    var onCancel: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            val windowParams = attributes
            windowParams.width = getDp(291)
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            windowParams.gravity = Gravity.CENTER
            attributes = windowParams
        }
        // The back key and outside taps cannot close the dialog, so only the two buttons dismiss
        // it.
        setCancelable(false)
        setContentView(R.layout.permission_confirm_dialog)
        tvTitle.text = title
        tvContent.text = content
        btnConfirm.onClick {
            onOkClick()
            dismiss()
        }
        btnCancel.onClick {
            onCancel?.invoke()
            dismiss()
        }
        if (confirmText.isNotEmpty())
            btnConfirm.text = confirmText
        if (denyText.isNotEmpty())
            btnCancel.text = denyText
    }
}
