/*
 * Runs a third-party login from the login dialog. It checks privacy consent, runs the provider's
 * auth through GFApi, turns the returned JSON into a LoginEntity, then exchanges it with the user
 * service for a LoginResult. The consent flag, page and button names, loading indicator,
 * show/hide/dismiss and coroutine scope all come from the delegated LoginDialogScope. After the
 * server replies, an optional bind step either continues with a replaced result or abandons it and
 * restarts login. Success goes to LoginHelper.loginSuccess, and failure signs the provider out and
 * shows the dialog again.
 */
package com.beltador.login.xsdk.loginhelper

import com.alibaba.fastjson.JSON
import com.beltador.compat.SdkVersion
import com.beltador.eki_library.log.PGLog
import com.beltador.gamelib.DALREMEX
import com.beltador.gamelib.model.bean.LoginEntity
import com.beltador.login.GlobalLoginSDK
import com.beltador.login.LoginPrivacyConfirmDialog
import com.beltador.login.R
import com.beltador.login.subscription.SubscriptionPref
import com.beltador.login.tlog.LoginStatistics
import com.beltador.login.util.LoginHelper
import com.beltador.login.xsdk.LoginOvCompat
import com.beltador.oversea.GFApi
import com.beltador.oversea.ILoginListener
import com.dalmeto.bfflogin.api.ICallback
import com.dalmeto.bfflogin.api.LoginServiceManager
import com.dalmeto.bfflogin.api.bean.BaseResult
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.login.common.LoginBridge
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.util.toast
import com.dalmeto.tlog.kit.event.CustomEvent
import com.torneto.pcsdktp.db.LoginHistoryDao

import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class Global3rdLoginHelper(private val scope: LoginDialogScope) : LoginDialogScope by scope {
    fun thirdPartyAuth(accountType: Int) {
        // Every click is reported. When consent is missing, the report carries the reason
        // forgot_check_policy.
        if (agreeProtocol) {
            LoginStatistics.reportClick(pageName, btnName)
        } else {
            LoginStatistics.reportClick(
                pageName,
                btnName,
                "extra",
                LoginStatistics.jsonString("reason", "forgot_check_policy")
            )
        }
        // Login starts only after consent. Agreeing in the privacy dialog sets agreeProtocol and
        // proceeds, while denying only reports the choice.
        if (!agreeProtocol) {
            val dialog = LoginPrivacyConfirmDialog(context)
            dialog.setOnPrivacyAgreeCallback {
                dialog.dismiss()
                agreeProtocol = true
                login(accountType, btnName)
                LoginStatistics.reportClick(
                    pageName,
                    "check_agree",
                    "extra",
                    LoginStatistics.jsonString("agree_type", "1")
                )
            }
            dialog.setOnPrivacyDenyCallback {
                LoginStatistics.reportClick(
                    pageName,
                    "check_agree",
                    "extra",
                    LoginStatistics.jsonString("agree_type", "0")
                )
            }
            dialog.show()
        } else {
            login(accountType, btnName)
        }
    }

    private fun login(accountType: Int, btnName: String) {
        // Loading stays visible through the server exchange. Cancel and failure dismiss it here,
        // and thirdPartyLoginAuth dismisses it after the reply.
        showLoading()
        GFApi.login(DALREMEX.getInstance().activity, accountType, object : ILoginListener {
            override fun onLoginSuccess(json: String) {
                PGLog.d("auth success")
                // The raw provider JSON is kept as extra and sent to the server along with userId.
                val jo = JSON.parseObject(json)
                val entity = LoginEntity()
                entity.extra = json
                entity.userId = jo.getString("userId")
                // token and accountType are filled in only when SdkVersion reports a new enough
                // SDK. Otherwise they keep their LoginEntity defaults.
                if (SdkVersion.ge("1.7.7")) {
                    entity.token = jo.getString("token")
                }
                if (SdkVersion.gt("1.8.9")) {
                    entity.accountType = accountType
                }
                thirdPartyLoginAuth(entity)
            }

            override fun onLoginCancel() {
                PGLog.d("auth cancel")
                dismissLoading()
                context.toast(R.string.pc_global_login_cancel)
                LoginStatistics.reportClick(
                    pageName,
                    btnName,
                    "extra",
                    LoginStatistics.jsonString("reason", "cancel")
                )
            }

            override fun onLoginFailed(errorMsg: String) {
                PGLog.d("auth failed = $errorMsg")
                context.toast(errorMsg)
                dismissLoading()
                LoginStatistics.reportClick(
                    pageName,
                    btnName,
                    "extra",
                    LoginStatistics.jsonString("reason", errorMsg)
                )
                CustomEvent.report { LoginFailedReport(accountType, errorMsg) }
            }

            override fun onLoginStateChanged(name: String) {}
        })
    }

    private fun thirdPartyLoginAuth(bean: LoginEntity) {
        // A nonzero ret skips the server and sends the serialized entity straight to the compat
        // callback.
        if (bean.ret != 0) {
            LoginOvCompat.callback("papersdk://api/account/youth/login", JSON.toJSONString(bean))
            return
        }
        coroutineScope.launch(Dispatchers.Main) {
            var result =
                suspendCancellableCoroutine<Result<LoginResult>> {
                    val userService = LoginServiceManager.getUserService()
                    userService.thirdLogin4Subscribe(
                        bean.extra, bean.userId, bean.token, bean.accountType,
                        DALREMEX.getInstance().assembledRegion, LoginBridge.getDevicePush(),
                        object : ICallback<BaseResult<LoginResult>> {
                            override fun callback(callbackResult: BaseResult<LoginResult>) {
                                it.resume(with(ILoginAuth) { callbackResult.toResult() })
                            }
                        }
                    )
                }
            CustomEvent.login(result, bean.accountType)
            val loginResult = result.data
            if (result.success) {
                // Account history is updated as soon as the server reports success, before a bind
                // step can replace result.
                LoginHistoryDao.updateAccount(result.data)
            }
            // loginResult holds the data from before any bind. When it names a bound account, the
            // dialog is hidden and bindAccountIfNeeded runs on the IO dispatcher, returning the
            // result to continue with.
            if ((loginResult?.bindAccount) != null) {
                hide()
                // set when the user picks "switch account" in the bind dialog
                val switchBindAccount = Ref.BooleanRef()
                result = withContext(Dispatchers.IO) {
                    ILoginAuth.bindAccountIfNeeded(context, result) { dialog ->
                        switchBindAccount.element = true
                        CustomEvent.skipBind(loginResult)
                        dialog.dismiss()
                    } ?: result
                }
                // Choosing to switch in the bind dialog discards this result: the dialog closes,
                // the SDK logs out and a new login flow starts.
                if (switchBindAccount.element) {
                    dismiss()
                    GlobalLoginSDK.setLogout()
                    GlobalLoginSDK.startLogin()
                    return@launch
                }
            }
            dismissLoading()
            // A zero code and non-null data are both required. For example, code 0 with null data
            // still takes the failure branch.
            if (result.code == 0 && result.data != null) {
                dismiss()
                result.data?.let {
                    // accountType is overwritten from the entity. The nid is removed from
                    // SubscriptionPref when a reminder is due and added otherwise.
                    it.accountType = bean.accountType
                    if (it.isSubscribeRemind) {
                        SubscriptionPref.remove(it.nid)
                    } else {
                        SubscriptionPref.add(it.nid)
                    }
                }
                LoginHelper.loginSuccess(context, result.data!!)
            } else {
                // On failure the provider session is signed out and the dialog reappears with the
                // server's info message.
                ILoginAuth.authOut(bean.accountType)
                show()
                context.toast(result.info)
            }
        }
    }
}
