/*
 * Email-and-password login dialog that also hosts a row of third-party login buttons. Typed text
 * flows into remembered state, and onStateChanged mirrors it back into the email field and enables
 * the login button. A password login is validated, gated on privacy agreement through a suspending
 * confirm dialog, and sent to the user service. A third-party result arrives in onLoginResult and
 * is re-mapped into the same BaseResult shape. Both kinds of login then end in loginCallback,
 * which stores subscription and history data before dismissing. Call setAccount before the dialog
 * is attached, because the prefill is applied in onAttachedToWindow.
 */
package com.beltador.login

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.torneto.pcsdktp.db.LoginHistoryDao
import com.torneto.pcsdktp.history.GlobalLoginHistoryDialog
import com.beltador.eki_library.log.PGLog
import com.beltador.gamelib.DALREMEX
import com.beltador.login.subscription.SubscriptionPref
import com.beltador.login.tlog.LoginStatistics
import com.beltador.login.tlog.LoginType
import com.beltador.login.tlog.PageInfo
import com.beltador.login.util.GlobalLoginAuthProvider
import com.beltador.login.util.LoginHelper
import com.beltador.login.util.MatchUtils
import com.beltador.login.util.ResourceHelper
import com.beltador.login.util.getUserName
import com.beltador.login.util.loginToast
import com.beltador.login.xsdk.LoginOvCompat
import com.beltador.login.xsdk.loginhelper.LoginDialogScope
import com.beltador.login.xsdk.loginhelper.LoginDialogScopeHolder
import com.beltador.gamelib.model.bean.result.BaseResult
import com.dalmeto.bfflogin.api.LoginServiceManager
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.bfflogin.login_type.AuthResult
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout
import com.dalmeto.login.common.LoginBridge
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.gson
import com.dalmeto.sdk.util.originContext
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.co.viewScope
import com.dalmeto.sdk.util.co.windowScope
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState
import com.dalmeto.sdk.util.widget.XEditLayout
import com.dalmeto.tlog.kit.event.CustomEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

@PageInfo(name = "paper_loginpage")
class GlobalPaperDialog(context: Context) : BaseDialog(context), ViewState,
    LoginTypeLayout.LoginResultCallback {
    /**
     * The views are looked up lazily on first access, which only works because init has already
     * set the content view.
     */
    private val emailET by lazy { findViewById<XEditLayout>(R.id.email_et) }
    private val pwdET by lazy { findViewById<XEditLayout>(R.id.pwd_et) }
    private val login by lazy { findViewById<View>(R.id.login_btn) }
    private val register_now by lazy { findViewById<View>(R.id.register_now) }
    private val forget_pwd by lazy { findViewById<View>(R.id.forget_pwd) }
    private val close by lazy { findViewById<View>(R.id.close_iv) }
    private val loginTypeLayout by lazy { findViewById<LoginTypeLayout>(R.id.global_logintype) }
    /**
     * Prefill value set by setAccount and copied into the email field once, when the dialog
     * attaches.
     */
    private var account: String? = null
    /**
     * Both texts are held as rememberState with this dialog as the ViewState, and onStateChanged
     * reads them to sync the email field and the login button.
     */
    private var accountText by rememberState("")
    private var pwdText by rememberState("")
    /**
     * Not stored here: reads and writes go straight through to mAgreementProcessor, so the
     * checkbox and this flag never disagree.
     */
    private var protocolAgree: Boolean
        get() = mAgreementProcessor.isProtocolsChecked
        set(value) {
            mAgreementProcessor.isProtocolsChecked = value
        }


    init {
        setContentView(R.layout.pc_global_paper)
    }


    override val view: View?
        // BaseDialog and ViewState both supply getView, so the override must pick one, and it
        // delegates to ViewState's.
        get() = super<ViewState>.view


    /**
     * Captures the page name and context once, when the scope is created. agreeProtocol stays live
     * through mAgreementProcessor, and coroutineScope is fetched from the window scope on each
     * access.
     */
    private fun createScope(btnName: String): LoginDialogScope {
        return object : LoginDialogScope {
            private val pageNameValue = this@GlobalPaperDialog.pageName
            private val btnNameValue = btnName
            private val contextValue = this@GlobalPaperDialog.context
            override val pageName: String get() = pageNameValue
            override val btnName: String get() = btnNameValue
            override val context: Context get() = contextValue
            override var agreeProtocol: Boolean
                get() = this@GlobalPaperDialog.mAgreementProcessor.isProtocolsChecked
                set(value) {
                    this@GlobalPaperDialog.mAgreementProcessor.isProtocolsChecked = value
                }
            override val coroutineScope: CoroutineScope
                get() = this@GlobalPaperDialog.windowScope
            override fun showLoading() = this@GlobalPaperDialog.showLoading()
            override fun dismissLoading() = this@GlobalPaperDialog.dismissLoading()
            override fun dismiss() = this@GlobalPaperDialog.dismiss()
            override fun show() = this@GlobalPaperDialog.show()
            override fun hide() = this@GlobalPaperDialog.hide()
        }
    }


    override fun onStateChanged() {
        // Writes back only when the field differs, so a change that came from typing does not set
        // the same text again.
        if (emailET.text.toString() != accountText) {
            emailET.text = accountText
        }
        login.isActivated = accountText.isNotEmpty() && pwdText.isNotEmpty()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loginTypeLayout.onBindAccount = { binding, _ ->
            this@GlobalPaperDialog.hide()
            // Wraps the current bind-finish callback one time: on the first result it restores the
            // old callback and then forwards the result to it.
            val oldBindFinishCallback = binding.onBindFinish
            binding.onBindFinish = { result ->
                binding.onBindFinish = oldBindFinishCallback
                oldBindFinishCallback?.invoke(result)
            }
        }
        loginTypeLayout.onDispatchAuthRequest = setOnDispatchAuthRequest@{
            val auth = this
            auth.logout()
            if (auth is LoginDialogScopeHolder) {
                val type = LoginType.of(auth.accountType)
                // Non-paper types get a suffix, so a type named "apple" gives "apple_login", while
                // "paper" stays "paper".
                val btnName = if (type.name != "paper") {
                    type.name + "_login"
                } else {
                    type.name
                }
                auth.scope = createScope(btnName)
                // Scope holders receive a scope bound to this dialog and proceed at once, skipping
                // the click report and the privacy check below.
                return@setOnDispatchAuthRequest true
            }
            LoginStatistics.report3rdClick(pageName, auth.accountType)
            // Returning true lets the provider continue and false cancels it. Without prior
            // agreement the user is asked, and an accept is stored so later taps are not prompted.
            if (!protocolAgree) {
                if (!privacyAgreed()) {
                    return@setOnDispatchAuthRequest false
                } else {
                    protocolAgree = true
                    return@setOnDispatchAuthRequest true
                }
            } else {
                protocolAgree = true
                return@setOnDispatchAuthRequest true
            }
        }
        loginTypeLayout.onLoginResult = this
        // Third-party login results need no extra handling on this page
        loginTypeLayout.on3rdLoginResult = { _, _ -> }
        loginTypeLayout.authProvider = GlobalLoginAuthProvider()
        close.setOnClickListener {
            // Reports a cancel result with code -2 to the login route before the dialog closes.
            LoginOvCompat.callback(
                "papersdk://api/account/youth/login",
                BaseResult(-2, "cancel")
            )
            LoginStatistics.reportClick(pageName, "close")
            toast(R.string.pc_global_login_cancel)
            dismiss()
        }
        findViewById<View?>(R.id.return_iv)?.let { returnIv ->
            val value = LoginHistoryDao.hasLocalAccount()
            returnIv.visibility = if (value) View.VISIBLE else View.GONE
            returnIv.setOnClickListener {
                GlobalLoginHistoryDialog(returnIv.context.originContext()).show()
                dismiss()
                LoginStatistics.reportClick(pageName, "return_lastpage")
            }
        }
        register_now.setOnClickListener {
            // Hands the typed email to the register dialog so the user need not retype it.
            GlobalRegisterDialog(mContext).setAccount(emailET.text).show()
            dismiss()
            LoginStatistics.reportClick(pageName, "gofor_register")
        }
        forget_pwd.setOnClickListener {
            GlobalResetDialog(mContext).setAccount(emailET.text).show()
            dismiss()
            LoginStatistics.reportClick(pageName, "forgot_password")
        }
        // Runs before the text listener below is registered.
        account?.let {
            emailET.text = it
            accountText = it
        }
        emailET.onFocusChanged { hasFocus ->
            if (!hasFocus) {
                checkEmail()
            }
        }
        emailET.onTextChanged {
            accountText = it.toString()
        }
        pwdET.onFocusChanged { hasFocus ->
            if (!hasFocus) {
                checkPwd()
            }
        }
        pwdET.onTextChanged {
            pwdText = it.toString()
        }
        login.setOnClickListener {
            // Clears the third-party layout's state before the password path starts.
            loginTypeLayout.resetState()
            LoginStatistics.reportClick(
                pageName,
                "paper_login",
                "emailInfo",
                LoginStatistics.jsonString("account", emailET.text.toString())
            )
            // The && short-circuits, so a bad email shows only its own toast and the password is
            // not checked.
            if (checkEmail() && checkPwd()) {
                if (!protocolAgree) {
                    // privacyAgreed suspends, so it runs in a coroutine tied to the login view,
                    // and login is called only on an accept.
                    login.viewScope.launch {
                        if (privacyAgreed()) {
                            protocolAgree = true
                            login()
                        }
                    }
                } else {
                    login()
                }
            }
        }

    }

    /**
     * Receives third-party login results registered via setOnLoginResult, first handling the
     * return from a bind screen.
     */
    override fun onLoginResult(
        auth: ILoginAuth,
        authResult: AuthResult?,
        result: Result<LoginResult>
    ) {
        //从绑定手机号或者绑定邮箱界面切换过来，未登陆，不用通知登陆
        if (loginTypeLayout.isSwitchFromBindView) {
            // Instead of reporting success, this logs out and restarts the whole login flow.
            dismiss()
            GlobalLoginSDK.setLogout()
            GlobalLoginSDK.startLogin()
            return
        }
        val uid = auth.accountType
        val data = result.data
        val username = data.getUserName()
        // Re-map the result into the bff BaseResult shape through its JSON form
        val json = gson.toJson(result)
        var converted: com.dalmeto.bfflogin.api.bean.BaseResult<LoginResult>? = null
        try {
            converted = gson.fromJson(
                json,
                object : TypeToken<com.dalmeto.bfflogin.api.bean.BaseResult<LoginResult>>() {}.type
            )
        } catch (e: Exception) {
            RcLog.w(throwable = e)
        }
        // The provider's account type is passed as the account type, with the user name taken from
        // the result data.
        loginCallback(uid, username, converted!!)
    }

    /**
     * Suspends until the user taps agree or deny in the confirm dialog. If the coroutine is
     * cancelled while resuming, the cancellation handler dismisses that confirm dialog.
     */
    suspend fun privacyAgreed(): Boolean = suspendCancellableCoroutine { cont ->
        LoginPrivacyConfirmDialog(mContext).apply {
            setOnPrivacyAgreeCallback {
                cont.resume(true) {
                    dismiss()
                }
            }
            setOnPrivacyDenyCallback {
                cont.resume(false) {
                    dismiss()
                }
            }
        }.show()
    }

    /**
     * The password path always reports account type 2, both to loginCallback and to the login
     * event.
     */
    fun login() {
        showLoading()
        val account = emailET.text.toString()
        val pwd = pwdET.text.toString()
        // The device push value and the assembled region go with the credentials.
        LoginServiceManager.getUserService().passwordLogin4Subscribe(
            account, pwd,
            LoginBridge.getDevicePush(), DALREMEX.getInstance().getAssembledRegion()
        ) {
            loginCallback(2, accountText, it!!)
            CustomEvent.login(it, 2) {}
        }
    }

    private fun loginCallback(
        accountType: Int,
        account: String?,
        result: com.dalmeto.bfflogin.api.bean.BaseResult<LoginResult>
    ) {
        dismissLoading()
        // Success needs both code 0 and non-null data; anything else takes the failure branch and
        // leaves the dialog open.
        if (result.getCode() == 0 && result.getData() != null) {
            (result.getData())?.apply {
                // A remind flag removes the nid from the subscription preferences, and its absence
                // adds the nid.
                if (isSubscribeRemind) {
                    SubscriptionPref.remove(nid)
                } else {
                    SubscriptionPref.add(nid)
                }
                // Replaces extra with a JSON object holding only userName before the login-success
                // handoff.
                extra = JSONObject().apply {
                    put("userName", account)
                }.toJSONString()
                LoginHelper.loginSuccess(
                    mContext,
                    this
                )
                // History is updated after loginSuccess, keyed by the same account string.
                LoginHistoryDao.updateAccount(this, account)
            }
            dismiss()
        } else {
            PGLog.d("login failed: ${result.getCode()} ${result.getInfo()}")
            // The toast text is chosen from the result code and info.
            context.loginToast(result.getCode(), result.getInfo())
        }
    }
    private fun checkEmail(): Boolean {
        val email = emailET.text.toString()
        when {
            TextUtils.isEmpty(email) -> {
                toast(R.string.pc_global_login_email_empty)
                return false
            }
            // A non-empty value must also pass MatchUtils.isEmail, and each failure shows its own
            // toast.
            !MatchUtils.isEmail(email) -> {
                toast(R.string.pc_global_login_email_error)
                return false
            }
        }
        return true
    }

    /**
     * Only emptiness is checked here; no length or character rule applies.
     */
    private fun checkPwd(): Boolean {
        val pwd = pwdET.text.toString()
        when {
            TextUtils.isEmpty(pwd) -> {
                toast(R.string.pc_global_login_pwd_empty)
                return false
            }
        }
        return true
    }

    override fun show() {
        super.show()
        // Button and link colours come from config and are applied on every show, after super.show
        // has run.
        findViewById<View>(R.id.login_btn).background = config.buttonBackground
        (findViewById<View>(ResourceHelper.getId(mContext, "register_now")) as TextView).setTextColor(config.buttonColor)
        (findViewById<View>(ResourceHelper.getId(mContext, "forget_pwd")) as TextView).setTextColor(config.buttonColor)
        (findViewById<View>(R.id.login_btn) as TextView).setTextColor(config.loginButtonColor)
    }

    override fun dismiss() {
        super.dismiss()
        // Also hides the loading indicator, so it never outlives the dialog whichever path
        // dismissed it.
        dismissLoading()
    }

    /**
     * Returns this so the call can be chained before show, for example
     * GlobalPaperDialog(ctx).setAccount(email).show().
     */
    fun setAccount(account: CharSequence): GlobalPaperDialog {
        this.account = account.toString()
        return this
    }
}
