/*
 * Drives a code-verification step: handle reads the nonce and phone entries from data.risk and
 * returns an error Result if any is missing. Otherwise it shows a code-verify dialog on the top
 * activity from the main thread and suspends until that dialog hands back a Result through
 * onResult.
 */
package com.dalmeto.sdk.risk.handler

import android.app.Dialog
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RcHandler
import com.dalmeto.sdk.risk.RiskEventDispatcher
import com.dalmeto.sdk.risk.RiskEventDispatcherHolder
import com.dalmeto.sdk.risk.handler.code.codeVerifyDialog
import com.dalmeto.sdk.risk.handler.code.secondConfirmDialog
import com.dalmeto.sdk.risk.util.topActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class MessageHandler : RcHandler, RiskEventDispatcherHolder {
    override var dispatcher: RiskEventDispatcher? = null

    override suspend fun handle(result: Result<Map<String, Any>>): Result<Map<String, Any>> {
        // Each lookup returns early with its own error info, so no dialog is created when the risk
        // payload is incomplete.
        val risk = result.data?.get("risk") as Map<String, Any>? ?: return Result.error(info = "data.risk not found")
        val nonce = risk["nonce"] as String? ?: return Result.error(info = "'nonce' not found")
        // The safe cast means a phone value that is not a List also yields this error; for
        // example, phone = [a, b] passes a as the first and b as the second dialog argument.
        val phoneNumber = risk["phone"] as? List<String> ?: return Result.error(info = "'phone' not found or not array")
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { continuation ->
                val context = topActivity!!
                // onResult resumes the coroutine with the dialog's Result. The close button does
                // not resume it directly but opens a second confirmation: OK dismisses that
                // confirmation and cancels the code dialog, while Retry dismisses only the
                // confirmation and leaves the code dialog open.
                context.codeVerifyDialog(
                        nonce,
                        phoneNumber[0],
                        phoneNumber[1],
                        dispatcher = dispatcher,
                        onResult = {
                            continuation.resume(it, null)
                        },
                        onCloseClick = { codeDialog ->
                            // Ask for confirmation before abandoning the verification dialog
                            context.secondConfirmDialog(
                                    dispatcher = dispatcher,
                                    onOkClick = {
                                        dismiss()
                                        codeDialog.cancel()
                                    },
                                    onRetryClick = Dialog::dismiss
                            ).show()
                        }
                ).show()
            }
        }
    }
}
