/*
 * Declares a login method that suspends while requesting authorization and exposes its display
 * info and account type. Its companion hands sign-out, binding, OAuth login and fast login to
 * LoginAuthUtil. It also converts between BaseResult and Result by copying code, data, request id
 * and info field by field. It trims and orders a list of login methods by a list of account types.
 * A shared volatile callback holds the login type result handler for any caller to set or read.
 */
package com.dalmeto.bfflogin.login_type

import android.app.Dialog
import android.content.Context

import com.beltador.gamelib.DALREMEX
import com.beltador.gamelib.Plugin.PCUser
import com.dalmeto.bfflogin.api.bean.BaseResult
import com.dalmeto.bfflogin.api.bean.DevicePush
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.bfflogin.login_type.internal.LoginAuthUtil
import com.dalmeto.bfflogin.login_type.widget.BindingLayout
import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout
import com.dalmeto.sdk.bff.Result

/**
 *     desc   : 登录认证
 */
interface ILoginAuth {
    /**
     * Suspends until the method yields an AuthResult such as OAuth, AuthLoginResult, ErrorAuth or
     * IGNORE.
     */
    suspend fun requestAuth(): AuthResult

    val displayInfo: AuthDisplayInfo

    fun logout() {}

    val accountType: Int

    companion object {

        const val SWITCH_ACCOUNT = "SWITCH_ACCOUNT"

        /**
         * Volatile, so a value set on one thread is seen by others without locking.
         */
        @Volatile
        var globalLoginTypeResultCallback: LoginTypeLayout.LoginResultCallback? = null

        /** A negative account type falls back to the type of the current login. */
        @JvmOverloads
        fun authOut(accountType: Int = -1) {
            if (accountType < 0) {
                // The current user's auth may be null, in which case -1 is passed on.
                LoginAuthUtil.authOut(PCUser.getInstance().auth?.accounttype ?: -1)
            } else {
                LoginAuthUtil.authOut(accountType)
            }
        }

        fun _bind(context: Context, show: Boolean = true, block: BindingLayout.(Dialog) -> Unit = {}): Dialog {
            return LoginAuthUtil.bindDialog(context, show, block)
        }

        @PublishedApi
        @JvmName("bindAccountIfNeeded")
        internal suspend fun bindAccountIfNeeded(context: Context, origin: Result<LoginResult>?, block: (BindingLayout.(Dialog) -> Unit)? = null): Result<LoginResult>? {
            // A null origin skips the binding step and returns null.
            return origin?.let { LoginAuthUtil.bindAccountIfNeeded(context, it, block) }
        }

        @PublishedApi
        @JvmName("oauthLogin")
        internal suspend fun oauthLogin(json: String, openId: String, token: String, accountType: Int): Result<LoginResult> {
            return LoginAuthUtil.oauthLogin(json, openId, token, accountType)
        }

        @PublishedApi
        @JvmName("fastLogin")
        internal suspend fun fastLogin(accountType: Int, refreshToken: String, devicePush: DevicePush, platform: String? = DALREMEX.getInstance().assembledRegion): BaseResult<LoginResult>{
            return LoginAuthUtil.fastLogin(accountType, refreshToken, devicePush, platform)
        }

        /** Fast login of an account whose subscription choice is not known yet (the answer carries the remind flag). */
        @PublishedApi
        @JvmName("fastLogin4Subscribe")
        internal suspend fun fastLogin4Subscribe(accountType: Int, refreshToken: String, devicePush: DevicePush, platform: String? = DALREMEX.getInstance().assembledRegion): BaseResult<LoginResult> {
            // Makes the same call as fastLogin; only the Java name differs.
            return LoginAuthUtil.fastLogin(accountType, refreshToken, devicePush, platform)
        }

        @PublishedApi
        @JvmName("toResult")
        internal fun <T: Any?> BaseResult<T>.toResult(): Result<T> {
            // The request id maps to id here, and back to requestId in toBaseResult.
            return Result<T>().apply {
                code = this@toResult.code
                data = this@toResult.data
                id = this@toResult.requestId
                info = this@toResult.info
            }
        }

        @PublishedApi
        @JvmName("toBaseResult")
        internal fun <T: Any?> Result<T>.toBaseResult(): BaseResult<T> {
            return BaseResult<T>().apply {
                code = this@toBaseResult.code
                data = this@toBaseResult.data
                requestId = this@toBaseResult.id
                info = this@toBaseResult.info
            }
        }

        @PublishedApi
        @JvmName("cutReorder")
        internal fun cutReorder(origin: List<ILoginAuth>, orders: Iterable<Int>?) : List<ILoginAuth> {
            // Null orders keep the original list and its order.
            if (orders == null) {
                return origin
            }
            // Grouping keeps methods that share an account type together, in their original order.
            val destination: Map<Int, List<ILoginAuth>> = origin.groupBy { it.accountType }
            return orders.map {
                // A type with no method adds nothing, a method whose type is not listed is
                // dropped, and a repeated type repeats its methods; for example, methods of types
                // 1, 2 and 3 with orders [3, 1, 3] give 3, 1, 3.
                destination[it] ?: emptyList()
            }.fold(emptyList<ILoginAuth>()) {acc, list -> acc + list}
        }
    }
}
