/*
 * Groups login helpers: logging out registered ILoginAuth providers, building a dialog that hosts
 * a BindingLayout, and turning callback-based login calls into suspend functions.
 * bindAccountIfNeeded relies on bindDialog and suspends until that dialog is dismissed. oauthLogin
 * and fastLogin each suspend until their callback fires and resume with its result.
 */
package com.dalmeto.bfflogin.login_type.internal

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import android.widget.FrameLayout
import com.dalmeto.bfflogin.api.ICallback
import com.dalmeto.bfflogin.api.LoginServiceManager
import com.dalmeto.bfflogin.api.bean.BaseResult
import com.dalmeto.bfflogin.api.bean.DevicePush
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.bfflogin.login_type.R
import com.dalmeto.bfflogin.login_type.widget.BindingLayout
import com.dalmeto.login.common.ICallback2
import com.dalmeto.login.common.ThirdLoginHelper
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.core.XInterfaceManager
import com.dalmeto.sdk.log.Log
import com.dalmeto.sdk.util.layoutFullscreen
import com.dalmeto.sdk.util.layoutNoLimits
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.topActivity
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.ui.adapt
import com.dalmeto.sdk.util.ui.dp
import com.dalmeto.tlog.kit.event.CustomEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

object LoginAuthUtil {


    /**
     * Only enabled providers are logged out, and a negative accountType selects every type. For
     * example, -1 logs out all enabled providers, while 2 logs out only those whose accountType is
     * 2. Each logout is wrapped on its own, so a throwing provider does not stop the rest.
     */
    fun authOut(accountType: Int) {
        XInterfaceManager.getInstances(ILoginAuth::class.java).filter {
            it.displayInfo.enable && (accountType < 0 || it.accountType == accountType)
        }.forEach {
            try {
                it.logout()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * The default context uses topActivity!! and throws when there is no top activity. The block
     * runs before setContentView and show, so it can configure the binding and dialog first. The
     * dialog can only be closed from code, because cancel and outside touches are both disabled.
     */
    fun bindDialog(
        context: Context = topActivity!!,
        show: Boolean = true,
        block: ((BindingLayout, Dialog) -> Unit)? = null
    ): Dialog {
        val realContext = context.adapt(390).localize()
        val dialog = Dialog(realContext, R.style.PPPC_LoginType_Dialog)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // The transparent background and wrap_content size make the 326 dp wide layout the only
        // visible content.
        dialog.window?.let {
            it.layoutFullscreen()
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.attributes = it.attributes.also {
                it.width = WindowManager.LayoutParams.WRAP_CONTENT
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            it.layoutNoLimits()
        }
        val loginTypeBinding = BindingLayout(dialog.context)
        block?.invoke(loginTypeBinding, dialog)
        val width = dialog.dp(326)
        dialog.setContentView(loginTypeBinding, FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT))
        // With show set to false, the caller gets an unshown dialog and must show it itself.
        if (show) dialog.show()
        return dialog
    }

    /**
     * Returns origin unchanged when it has no data, no bindAccount, or is an error. Otherwise it
     * suspends on the main thread until the binding dialog is dismissed. It then returns
     * binding.bindResult, or origin when no bind result was set.
     */
    suspend fun bindAccountIfNeeded(
        context: Context,
        origin: Result<LoginResult>, block: ((BindingLayout, Dialog) -> Unit)? = null
    ): Result<LoginResult> {
        val original = origin.data ?: return origin
        if (original.bindAccount != null && !origin.error) {
            val bindAccount = original.bindAccount ?: return origin
            return withContext(Dispatchers.Main) {
                suspendCancellableCoroutine {
                    bindDialog(context, true) { binding, dialog ->
                        binding.isPhone = original.bindAccount?.accountType == 1
                        binding.accountType = original.accountType
                        binding.nid = original.nid
                        binding.token = original.token
                        binding.onCloseClick = {
                            dialog.dismiss()
                            CustomEvent.bindCancel(origin)
                        }
                        binding.onSwitchClick = {
                            dialog.dismiss()
                        }
                        // A failed bind keeps the dialog open and toasts the message, unless the
                        // flow came from the switch view.
                        binding.onBindFinish = {
                            if (it.success || binding.isSwitchFromBindView) dialog.dismiss()
                            else dialog.toast(it.info)
                        }
                        // The close button is hidden when the bind is forced.
                        binding.closeVisible = !bindAccount.force
                        block?.invoke(binding, dialog)
                        // Every exit path (close, switch, finished bind) ends in dismiss, so this
                        // listener is the single place the continuation resumes. It is set after
                        // the caller's block, so it replaces any dismiss listener that block
                        // installed.
                        dialog.setOnDismissListener { _ ->
                            it.resume(binding.bindResult ?: origin)
                        }
                        // These checks run after the caller's block, which can still fill in the
                        // values. A failure throws before the dialog is shown.
                        requireNotNull(binding.accountType) { "Required accountType is null" }
                        requireNotNull(binding.nid) { "Required nid is null" }
                        requireNotNull(binding.token) { "Required token is null" }
                    }
                }
            }
        }
        return origin
    }

    /**
     * A success becomes a Result with code 0 and the login data. A failure carries the callback's
     * code as code and its message as info.
     */
    suspend fun oauthLogin(json: String?, openId: String?, token: String?, accountType: Int): Result<LoginResult> {
        return suspendCancellableCoroutine {
            ThirdLoginHelper.login(
                json,
                openId,
                token,
                accountType,
                object : ICallback2<LoginResult> {
                    override fun success(result: LoginResult) {
                        it.resume(Result<LoginResult>().apply {
                            code = 0
                            data = result
                        })
                    }

                    override fun fail(ret: Int, msg: String?) {
                        it.resume(Result<LoginResult>().apply {
                            code = ret
                            info = msg
                        })
                    }
                }
            )
        }
    }


    /**
     * Resumes with the service's result exactly as received. The service takes accountType as its
     * fourth argument, not its first.
     */
    suspend fun fastLogin(
        accountType: Int,
        refreshToken: String?,
        devicePush: DevicePush?,
        platform: String?
    ): BaseResult<LoginResult> {
        return suspendCancellableCoroutine {
            LoginServiceManager.getUserService()
                .fastLogin(refreshToken, devicePush, platform, accountType, object : ICallback<BaseResult<LoginResult>> {
                    override fun callback(result: BaseResult<LoginResult>) {
                        it.resume(result)
                    }
                })
        }
    }

    /**
     * Debug logging under the shared tag with "-LoginType" appended.
     */
    fun d(msg: String) {
        Log.d(Log.TAG + "-LoginType", msg)
    }
}
