/*
 * Runs one third-party login: it suspends until the user service answers through
 * ThirdLoginCallback, logs the event and saves a successful account to login history. If that
 * account has a bound account, thirdPartyLoginAuthInner runs on the IO dispatcher and may replace
 * the result or flag a switch, which restarts login and ends here. Code 0 with data then completes
 * login, and anything else signs the account type out and shows the helper again.
 */
package com.beltador.login.xsdk.loginhelper

import com.torneto.pcsdktp.db.LoginHistoryDao
import com.beltador.gamelib.DALREMEX
import com.beltador.gamelib.model.bean.LoginEntity
import com.beltador.login.GlobalLoginSDK
import com.beltador.login.util.LoginHelper
import com.dalmeto.bfflogin.api.LoginServiceManager
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.login.common.LoginBridge
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.util.Toasts
import com.dalmeto.tlog.kit.event.CustomEvent

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 第三方登录
 */
internal suspend fun thirdPartyLoginAuth(bean: LoginEntity, helper: Global3rdLoginHelper) {

    // 第三方登录
    var result: Result<LoginResult> = suspendCancellableCoroutine { c ->
        val userService = LoginServiceManager.getUserService()
        userService.thirdLogin(
            bean.extra,
            bean.userId,
            bean.token,
            bean.accountType,
            DALREMEX.getInstance().assembledRegion,
            LoginBridge.devicePush,
            ThirdLoginCallback(c),
        )
    }

    CustomEvent.login(result, bean.accountType)

    val data: LoginResult? = result.data

    if (result.success) {
        LoginHistoryDao.updateAccount(result.data)
    }
    // 如果登录到了一个绑定过的账号
    if (data?.bindAccount != null) {
        helper.hide()
        val isSwitchClick = Ref.BooleanRef()
        // The helper is hidden first so the inner step can take over the screen, and the flag is a
        // Ref so that step can set it.
        result = withContext(Dispatchers.IO) {
            thirdPartyLoginAuthInner(helper, result, isSwitchClick, data)
        }

        // A switch returns before dismissLoading below, after a logout and a fresh login start.
        if (isSwitchClick.element) {
            helper.dismiss()
            GlobalLoginSDK.setLogout()
            GlobalLoginSDK.startLogin()
            return
        }
    }

    helper.dismissLoading()

    // Success is judged on the possibly replaced result, by code 0 and non-null data rather than
    // the success flag used for history.
    if (result.code == 0 && result.data != null) {
        helper.dismiss()
        val loginResult = result.data!!
        loginResult.accountType = bean.accountType
        LoginHelper.loginSuccess(helper.context, loginResult)
    } else {
        ILoginAuth.authOut(bean.accountType)
        helper.show()
        Toasts.toast(helper.context, result.info)
    }
}
