/*
 * A quick-login dialog that shows the most recent saved account, lets the user expand a list of
 * other saved accounts to pick or delete one, and logs in with the chosen account's stored refresh
 * token. The account list, the selected account and the expanded flag are held through
 * rememberState with the dialog as its ViewState. onStateChanged rebuilds the header, list and
 * toggle icon from those fields. show() reloads both fields from LoginHistoryDao before display.
 * login() runs in a window coroutine: it does a fast login on the IO dispatcher, then an optional
 * bind flow, then success or failure handling. loginFailed decides whether to drop the record or
 * fall back to the full login dialog.
 */
package com.torneto.pcsdktp.history

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.torneto.pcsdktp.db.LoginHistory
import com.torneto.pcsdktp.db.LoginHistoryDao
import com.beltador.eki_library.log.PGLog
import com.beltador.gamelib.model.bean.AuthLoginResult
import com.beltador.gamelib.model.bean.result.BaseResult
import com.beltador.login.BaseDialog
import com.beltador.login.GlobalLoginSDK
import com.beltador.login.GlobalPaperDialog
import com.beltador.login.R
import com.beltador.login.subscription.SubscriptionPref
import com.beltador.login.tlog.LoginStatistics
import com.beltador.login.tlog.PageInfo
import com.beltador.login.util.LoginHelper
import com.beltador.login.util.dimAccount
import com.beltador.login.util.setAccountIcon
import com.beltador.login.xsdk.LoginOvCompat
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.login.common.LoginBridge
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.util.originContext
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.topActivity
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.co.windowScope
import com.dalmeto.sdk.util.gson.json
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState
import com.dalmeto.tlog.kit.event.CustomEvent
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 历史登录记录展示
 */
@PageInfo(name = "fastLoginPage")
class GlobalLoginHistoryDialog(context: Context) : BaseDialog(context), ViewState {
    private val mHistoryView by lazy { findViewById<RecyclerView>(R.id.local_rv) }
    private val mLastIcon by lazy { findViewById<ImageView>(R.id.account_type_iv) }
    private val mLastAccount by lazy { findViewById<TextView>(R.id.account_tv) }
    private val mLastTime by lazy { findViewById<TextView>(R.id.login_time_tv) }
    private val mMoreIcon by lazy { findViewById<ImageView>(R.id.more_account_iv) }
    private val mBottomDivider by lazy { findViewById<View>(R.id.dplit_v_bottom) }
    private val mSelectHistory by lazy { findViewById<View>(R.id.select_account_rl) }
    private val mLoginBtn by lazy { findViewById<TextView>(R.id.login_tv) }
    private val mOtherAccount by lazy { findViewById<TextView>(R.id.other_account_tv) }
    private val mHistoryAdapter = LoginHistoryAdapter()
    /**
     * Shared by the adapter as its item listener and by the delete confirmation on the toggle
     * icon.
     */
    internal val historyOperator by lazy { HistoryOperator() }
    /**
     * Reloaded from the DAO in show() and after every delete, so it always mirrors the stored
     * history.
     */
    private var list by rememberState(LoginHistoryDao.getAllAccount())
    /**
     * When nothing is stored this is an empty placeholder, but show() replaces it with the latest
     * record before the dialog is displayed. The private setter means only show(), select and
     * delete change it.
     */
    internal var currentAccount by rememberState(LoginHistoryDao.getLatest() ?: LoginHistory("", "" ,""))
        private set

    private var showHistory by rememberState(false)
    /**
     * Not a remembered state; onStateChanged recomputes it from the list size on every redraw.
     */
    private var historyMode: Int = HISTORY_MORE

    init {
        setContentView(R.layout.pc_global_history)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 关闭
        findViewById<View>(R.id.close_iv).onClick {
            // Closing counts as a cancel, reported with code -2 to the callback path before the
            // dialog goes away.
            LoginOvCompat.callback("papersdk://api/account/youth/login", BaseResult(-2, "cancel"))
            dismiss()
            LoginStatistics.reportClick(pageName, "close")
        }
        mOtherAccount.onClick {
            // Relies on a top activity existing; the non-null assertion throws if there is none.
            GlobalPaperDialog(topActivity!!).show()
            dismiss()
            LoginStatistics.reportClick(pageName, "fastLogin_othAcct")
        }
        mMoreIcon.onClick {
            // With a single account the icon acts as a delete button behind a confirmation dialog.
            // Otherwise it forwards to the header click, so both views toggle the list the same
            // way.
            if (historyMode == HISTORY_DELETE) {
                // 添加删除账户提醒
                RemoveItemDialog(context).onOk { historyOperator.delete(currentAccount) }.show()
            } else {
                mSelectHistory.performClick()
            }
        }
        mSelectHistory.onClick {
            // The list never expands while only one account exists.
            if (historyMode == HISTORY_DELETE) return@onClick
            showHistory = !showHistory
            // The flag is already toggled here, so when the list has just opened hideHistory is
            // false and the arrow turns from 0 to 180 degrees.
            startHistoryIndicatorAnimation(!showHistory)
            LoginStatistics.reportClick(pageName, "fastLogin_acctList")
        }
        mHistoryAdapter.setData(list)
        mHistoryAdapter.setListener(historyOperator)
        mHistoryView.layoutManager = LinearLayoutManager(context)
        mHistoryView.adapter = mHistoryAdapter
        mLoginBtn.setOnClickListener {
            login("fastLogin_login")
            LoginStatistics.reportClick(pageName, "fastLogin_login")
        }

        // Forces every attach to start collapsed.
        showHistory = false
    }

    private fun startHistoryIndicatorAnimation(hideHistory: Boolean) {
        val animator = if (hideHistory)
            ObjectAnimator.ofFloat(mMoreIcon, "rotation", 180f, 0f)
        else
            ObjectAnimator.ofFloat(mMoreIcon, "rotation", 0f, 180f)

        animator.duration = 80
        // The identity function makes the rotation linear.
        animator.interpolator = Interpolator { it }
        animator.start()
        // The header uses a standalone shape when collapsed and a top-only shape when the list
        // hangs below it.
        mSelectHistory.setBackgroundResource(if (hideHistory) R.drawable.edit_bg_shape else R.drawable.account_info_top_shape)
    }

    @SuppressLint("SetTextI18n")
    override fun onStateChanged() {
        // Reached, for example, after deleting the last stored account.
        if (list.isEmpty()) {
            // 没有历史信息时, 直接进入完整登录界面
            GlobalPaperDialog(context.originContext()).show()
            dismiss()
            return
        }
        // 没有其他账号
        historyMode = if (list.size == 1) HISTORY_DELETE else HISTORY_MORE
        if (historyMode == HISTORY_DELETE) {
            if (showHistory) {
                startHistoryIndicatorAnimation(true)
                showHistory = false
            }
            mMoreIcon.setImageDrawable(config.accountDeleteIcon)
        } else {
            mMoreIcon.setImageResource(R.drawable.account_more)
        }
        // 账户列表
        if (showHistory) {
            mHistoryView.visibility = View.VISIBLE
            mHistoryAdapter.setData(list)
            // 最多显示两个item
            mHistoryView.layoutParams.height = mSelectHistory.measuredHeight * min(list.size, 2)
            mBottomDivider.visibility = View.VISIBLE
            // 调整头部背景
            mSelectHistory.setBackgroundResource(R.drawable.account_info_top_shape)
        } else {
            mHistoryView.visibility = View.GONE
            mBottomDivider.visibility = View.GONE
            mSelectHistory.setBackgroundResource(R.drawable.edit_bg_shape)
            mMoreIcon.rotation = -mMoreIcon.rotation
        }
        // 选中的账号
        mLastAccount.text = currentAccount.dimAccount()
        mLastTime.text = currentAccount.lastLoginTime.getLoginTimeString()
        mLastIcon.setAccountIcon(currentAccount.accountType)
    }

    override fun setConfig() {
        super.setConfig()
        mOtherAccount.setTextColor(config.buttonColor)
        mLoginBtn.background = config.buttonBackground
        mLoginBtn.setTextColor(config.loginButtonColor)
    }

    override fun onBackPressed() {
        // 返回, 检查是否需要收起列表
        if (showHistory) {
            showHistory = false
            startHistoryIndicatorAnimation(true)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 始终使用最新的账号进行登录
     */
    override fun show() {
        // The DAO is re-read on every call, so a record deleted by loginFailed or the bind flow is
        // not shown again.
        val latest = LoginHistoryDao.getLatest()
        if (latest == null) {
            dismiss()
            GlobalPaperDialog(context.originContext()).show()
            return
        }
        currentAccount = latest
        list = LoginHistoryDao.getAllAccount()
        val isLogin = GlobalLoginSDK.isLogin()
        // An already logged-in session skips the UI and logs in without a button name. On failure,
        // that path logs out and calls show() again.
        if (isLogin) {
            login()
        } else {
            super.show()
        }
    }

    /**
     * 历史登录记录中的选用和删除操作
     */
    internal inner class HistoryOperator : LoginHistoryAdapter.operateListener {
        /**
         * Picking an account only changes the selection and collapses the list; login waits for
         * the button.
         */
        override fun select(db: LoginHistory) {
            currentAccount = db
            showHistory = false
            startHistoryIndicatorAnimation(true)
            LoginStatistics.reportClick(pageName, "fastLogin_switAcct", "extra", "${db.nid}+${db.accountType}")
        }

        override fun delete(db: LoginHistory) {
            LoginHistoryDao.deleteAccount(db.nid)
            // If the list becomes empty, onStateChanged hands off to the full login dialog. If no
            // latest record exists, the current selection is left as it was.
            list = LoginHistoryDao.getAllAccount()
            LoginHistoryDao.getLatest()?.let {
                currentAccount = it
            }
        }
    }

    /**
     * btn is null for the automatic login from show() and set for a button press. It decides the
     * failure path and whether a click is reported.
     */
    private fun login(btn: String? = null) = windowScope.launch {
        val authResult = JSON.parseObject(currentAccount.authResult, AuthLoginResult::class.java)
        // An unparsable stored result is treated as code 1013, the token-expired case, so the
        // record is deleted and the dialog is shown again.
        if (authResult == null) {
            val error = context.getString(R.string.pc_global_login_fail)
            this@GlobalLoginHistoryDialog.toast(R.string.pc_global_login_fail)
            loginFailed(1013, error)
            return@launch
        }
        // Kept in a local so the bind callback and the subscription update compare against the
        // account that started this login.
        val nid = currentAccount.nid
        val refreshToken = currentAccount.refreshToken

        val accountType = currentAccount.accountType
        var result: Result<LoginResult>
        showLoading()
        // 快速登录
        result = with(ILoginAuth) { withContext(Dispatchers.IO) {
            // 已订阅的账号走普通快速登录, 否则走订阅快速登录
            if (SubscriptionPref.contains(nid)) {
                ILoginAuth.fastLogin(authResult.accounttype, refreshToken, LoginBridge.getDevicePush())
            } else {
                ILoginAuth.fastLogin4Subscribe(authResult.accounttype, refreshToken, LoginBridge.getDevicePush())
            }
        }.toResult() }
        dismissLoading()
        CustomEvent.fastLogin(currentAccount.accountType, result)
        // 检查是否存在待绑定账号
        if (result.data?.bindAccount != null) {
            // 显示绑定界面(如果存在)
            hide()
            // A mutable box lets the bind-dialog lambda raise a flag that is read after the IO
            // call returns.
            val clickSwitch = Ref.BooleanRef()
            result = withContext(Dispatchers.IO) {
                ILoginAuth.bindAccountIfNeeded(context, result) { dialog ->
                    onSwitchClick = {
                        clickSwitch.element = true
                        dialog.dismiss()
                    }
                    // The existing finish handler is captured and called first, so wrapping it
                    // keeps its behaviour.
                    val handler = onBindFinish
                    // 绑定结束时埋点, 绑定到其他账号时删除原历史记录
                    onBindFinish = {
                        handler(it)
                        CustomEvent.bind(it, this@bindAccountIfNeeded.accountType)
                        if (it.success && it.data?.nid != nid) {
                            LoginHistoryDao.deleteAccount(nid)
                        }
                    }
                } ?: result
            }
            // Switching logs out and reopens the list, which is reloaded from the DAO and may no
            // longer contain the old account.
            if (clickSwitch.element) {
                // 切换账号, 退出当前账号并返回到列表界面
                GlobalLoginSDK.setLogout()
                show()
                return@launch
            }
            // 成功或失败走正常流程
        }


        val data = result.data
        if (data == null || result.code != 0) {
            // 登录失败, 提示错误信息
            PGLog.d("login failed: ${result.code} ${result.info}")
            // Example: 1012 or 1013 show the generic failure text. Any other code shows the server
            // message, or "error code: N" if there is none.
            val error = when (result.code) {
                ERROR_PARAMS, ERROR_TOKEN_EXPIRED -> context.getString(R.string.pc_global_login_fail)
                else -> result.info ?: "error code: ${result.code}"
            }
            context.toast(error)
            // An automatic login that fails just logs out and reshows the dialog. A button press
            // goes through loginFailed, which may delete the record.
            if (btn == null) {
                // 重新显示弹框
                GlobalLoginSDK.setLogout()
                show()
            } else {
                loginFailed(result.code, error)
            }
        } else {
            // 登录成功, 未记录过的账号根据订阅提醒状态更新订阅Pref
            if (!SubscriptionPref.contains(nid)) {
                if (data.isSubscribeRemind) {
                    SubscriptionPref.remove(data.nid)
                } else {
                    SubscriptionPref.add(data.nid)
                }
            }
            // 进行登录成功并关闭
            LoginHelper.loginSuccess(context, data)
            dismiss()
        }

        if (btn != null) {
            // The extra field is 0 on success, otherwise the whole result serialized to JSON.
            LoginStatistics.reportClick(pageName, btn, "extra", if (result.success) 0 else result.json)
        }
    }

    /**
     * 错误处理, 根据错误码删除记录数据
     */
    private fun loginFailed(code: Int, msg: String) {
        // Every failure path logs out first, so the following show() goes through the
        // not-logged-in branch.
        GlobalLoginSDK.setLogout()
        when (code) {
            ERROR_PARAMS, ERROR_TOKEN_EXPIRED -> {
                // 删除失效记录并重新显示
                currentAccount.delete()
                // show() then picks the next latest record, or moves to the full login dialog if
                // none is left.
                show()
            }
            else -> {
                // 其他错误进入完整登录界面
                dismiss()
                GlobalPaperDialog(context).show()
            }
        }
    }

    companion object {
        /**
         * The list toggle icon's two modes: expand the account list, or delete the only account.
         */
        private const val HISTORY_MORE = 1
        private const val HISTORY_DELETE = 2

        /**
         * Failure codes that mean the stored credentials can no longer be used, so the record is
         * removed.
         */
        private const val ERROR_PARAMS = 1012
        private const val ERROR_TOKEN_EXPIRED = 1013
    }
}
