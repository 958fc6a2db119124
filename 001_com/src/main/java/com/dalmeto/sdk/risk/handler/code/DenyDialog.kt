/*
 * Shows a deny dialog built from the deny layout and exposes its tips text and close view for the
 * builder to fill in. When shown and dismissed, it reports onDenyStart and onDenyEnd to the
 * dispatcher.
 */
package com.dalmeto.sdk.risk.handler.code

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dalmeto.sdk.risk.R

class DenyDialog(context: Context,
                  baseWidth:Int=360,
): BaseRiskDialog(
    context,base = baseWidth
) {

    val tips:TextView
    val close:View
    init {
        setContentView(R.layout.pppc_risk_deny_verify)
        tips = this.findViewById(R.id.pppc_risk_tips)
        close = this.findViewById(R.id.pppc_risk_close)
    }

    override fun onShowing() {
        dispatcher?.onDenyStart()
    }

    override fun onClosing() {
        dispatcher?.onDenyEnd()
    }
}
