/*
 * Shows a confirm-again dialog built from the second-verify layout and exposes its tips, retry and
 * ok views so the builder can set their text and clicks. Through the inherited show and dismiss
 * hooks, it reports onSecondVerifyStart and onSecondVerifyEnd.
 */
package com.dalmeto.sdk.risk.handler.code

import android.content.Context
import android.widget.TextView
import com.dalmeto.sdk.risk.R

class SecondConfirmDialog(context: Context,
                          baseWidth:Int=360,
): BaseRiskDialog(
    context,base = baseWidth
) {

    val tips:TextView
    val retry: TextView
    val ok: TextView

    init {
        setContentView(R.layout.pppc_risk_second_verify)
        tips = this.findViewById(R.id.pppc_risk_tips)
        retry = this.findViewById(R.id.pppc_risk_retry)
        ok = this.findViewById(R.id.pppc_risk_ok)
    }


    /**
     * 弹窗显示时向上反馈事件。
     */
    override fun onShowing() {
        dispatcher?.onSecondVerifyStart()
    }

    override fun onClosing() {
        dispatcher?.onSecondVerifyEnd()
    }
}
