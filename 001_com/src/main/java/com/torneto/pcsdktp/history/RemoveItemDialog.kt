/*
 * Shows a confirmation dialog with cancel and OK views that does not close on an outside touch.
 * Callers chain onCanceled and onOk to register callbacks, and each call replaces the previous
 * block. Both buttons dismiss before running their callback.
 */
package com.torneto.pcsdktp.history

import android.content.Context
import android.view.View
import com.beltador.login.BaseDialog
import com.beltador.login.R
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.dialog.defaultSetting

class RemoveItemDialog(context: Context) : BaseDialog(context) {

    val cancel: View by lazy { findViewById<View>(R.id.pc_global_cancel) }
    val ok: View by lazy { findViewById<View>(R.id.pc_global_ok) }

    private var _onCanceled: (() -> Unit)? = null
    private var _onOk: (() -> Unit)? = null

    init {
        defaultSetting()
        setContentView(R.layout.pc_global_history_remove)
        setCanceledOnTouchOutside(false)

        // The lazy views resolve here on first access, so setContentView must come before this or
        // findViewById has no layout to search.
        cancel.onClick {
            dismiss()
            _onCanceled?.invoke()
        }
        ok.onClick {
            dismiss()
            _onOk?.invoke()
        }
    }

    fun onCanceled(block: () -> Unit): RemoveItemDialog {
        _onCanceled = block
        return this@RemoveItemDialog
    }

    fun onOk(block: () -> Unit): RemoveItemDialog {
        _onOk = block
        return this@RemoveItemDialog
    }

    /**
     * Runs the base back handling first, then the same cancel callback as the cancel button.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        _onCanceled?.invoke()
    }
}
