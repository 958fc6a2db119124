/*
 * Gives the risk dialogs a shared base class that wraps the show and dismiss listeners, so
 * onShowing and onClosing run before any listener the caller sets. The Dialog receives the context
 * after it passes through adapt(base) and then localize(). Subclasses use these hooks to report
 * events to the dispatcher field.
 */
package com.dalmeto.sdk.risk.handler.code

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import com.dalmeto.sdk.risk.R
import com.dalmeto.sdk.risk.RiskEventDispatcher
import com.dalmeto.sdk.risk.RiskEventDispatcherHolder
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.ui.adapt

open class BaseRiskDialog @JvmOverloads constructor(context: Context,
                          theme:Int=R.style.Pppc_Risk_Theme_Verify,
                          base:Int=360
) : Dialog(

    context.adapt(base).localize(),theme
), RiskEventDispatcherHolder{

    init {
        // 先装上包装监听，保证未设置监听时 onShowing/onClosing 也会被调用。
        setOnDismissListener(null)
        setOnShowListener(null)
    }
    override var dispatcher: RiskEventDispatcher? = null

    protected open fun onShowing(){}
    protected open fun onClosing(){}

    /**
     * This is final so subclasses cannot replace the wrapper. Passing null still keeps onShowing
     * wired, and the caller's listener runs after it.
     */
    final override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        super.setOnShowListener {
            onShowing()
            listener?.onShow(it)
        }
    }

    final override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        super.setOnDismissListener {
            onClosing()
            listener?.onDismiss(it)
        }
    }

}
