/*
 * Turns a deny outcome into a blocking dialog: handle moves to the main thread, shows the deny
 * dialog on the top activity and suspends until the user closes it. It then returns a CHECK_CANCEL
 * error that carries the original info.
 */
package com.dalmeto.sdk.risk.handler

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.ErrorCode
import com.dalmeto.sdk.risk.RcHandler
import com.dalmeto.sdk.risk.RiskEventDispatcher
import com.dalmeto.sdk.risk.RiskEventDispatcherHolder
import com.dalmeto.sdk.risk.error
import com.dalmeto.sdk.risk.handler.code.denyDialog
import com.dalmeto.sdk.risk.util.topActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class DenyHandler : RcHandler, RiskEventDispatcherHolder {
    override var dispatcher: RiskEventDispatcher? = null

    override suspend fun handle(result: Result<Map<String, Any>>): Result<Map<String, Any>> {
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { continuation ->
                val activity = topActivity
                // With no foreground activity no dialog can be shown, so the call resumes at once
                // with the same CHECK_CANCEL error instead of waiting.
                if (activity == null) continuation.resume(Result.error(ErrorCode.CHECK_CANCEL, result.info))
                activity?.run {
                    // The coroutine stays suspended until the close button is tapped, and only
                    // that callback resumes it.
                    denyDialog(tips = result.info, dispatcher = dispatcher, onCloseClick = {
                        continuation.resume(Result.error(ErrorCode.CHECK_CANCEL, result.info))
                        dismiss()
                    }).show()
                }
            }
        }
    }
}
