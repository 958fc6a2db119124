/*
 * A RelativeLayout where the user enters a phone number or email address, requests a verification
 * code, and then binds that account to the third-party identity held in accountType, nid and
 * token. The input values are properties delegated to rememberState, and onStateChanged copies
 * them into the child views. A countdown after a code is sent lives in the companion object and is
 * shared by every attached instance. Layouts join a weak-reference registry on attach and leave it
 * on detach, so each visible layout shows the same remaining seconds. The host must set
 * accountType, nid and token before the user taps next, and reads the outcome through onBindFinish
 * or bindResult.
 */
package com.dalmeto.bfflogin.login_type.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.beltador.gamelib.utils.StringUtils
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.bfflogin.api.bean.SendCodeResult
import com.dalmeto.bfflogin.imp.NetworkModule
import com.dalmeto.bfflogin.login_type.R
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.onTextChanged
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.co.viewScope
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState

import java.lang.ref.WeakReference

import kotlin.jvm.JvmOverloads

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** 封装绑定账号相关视图 */
class BindingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
) : RelativeLayout(context.localize(), attrs, defStyleAttrs), ViewState {

    /** 用户输入的登陆账号 */
    var accountText: String by rememberState("")

    /** 用户输入的验证代码 */
    var codeText: String by rememberState("")

    /** "获取验证码"按钮显示的文本 */
    var getCodeText: String by rememberState(context.getString(R.string.pppc_logintype_get_code))

    /** "获取验证码"按钮是否可以点击 （和 [getTimeDownIdle] 一起决定） */
    var getCodeEnable : Boolean by rememberState(getTimeDownIdle())

    /** 是否为手机账号 */
    var isPhone by rememberState(true)

    /** 底部的“关闭”按钮是否显示 */
    var closeVisible by rememberState(true)

    /** 输入账号的 [EditText] */
    private val account : EditText by lazy {
        findViewById(R.id.pppc_logintype_account)
    }

    /** 输入验证码的 [EditText] */
    private val code : EditText by lazy {
        findViewById(R.id.pppc_logintype_code)
    }

    /** 验证码输入框的父容器 */
    private val codeParent : View by lazy {
        code.parent as View
    }

    /** "关闭"按钮 */
    private val close : View by lazy {
        findViewById(R.id.pppc_logintype_close)
    }

    /** 提交绑定的按钮 */
    private val next : View by lazy {
        findViewById(R.id.pppc_logintype_next)
    }

    /** "获取验证码"按钮 */
    private val getCode : TextView by lazy {
        findViewById(R.id.pppc_logintype_getcode)
    }

    /** （头部）标题 */
    private val title : TextView by lazy {
        // title and summary are looked up by the framework ids android.R.id.title and
        // android.R.id.summary, so the inflated layout must declare views with those ids.
        findViewById(android.R.id.title)
    }

    /** （头部）描述文本 */
    private val summary : TextView by lazy {
        findViewById(android.R.id.summary)
    }

    /** 切换按钮 */
    private val switch : TextView by lazy {
        findViewById(R.id.pppc_logintype_switch)
    }

    /** [BindAccount] 接口的 [accountType] 参数 */
    var accountType : Int? = null

    /** [BindAccount] 接口的 [nid] 参数 */
    var nid : String? = null

    /** [BindAccount] 接口的 [token] 参数 */
    var token : String? = null

    /** [关闭] 按钮的点击回调 */
    var onCloseClick  : (() -> Unit)? = null

    /** 切换按钮的点击回调 */
    var onSwitchClick : (() -> Unit)? = null

    /** 绑定完成时调用的回调 */
    var onBindFinish  : (Result<LoginResult>) -> Unit = { }

    /** 是否通过当前视图的切换按钮离开了当前视图 */
    @Volatile
    var isSwitchFromBindView: Boolean = false
        /**
         * Set to true only by the switch click, and reset to false every time the view is
         * attached.
         */
        private set

    /** 后台绑定接口的返回值 */
    @Volatile
    var bindResult: Result<LoginResult>? = null
        /**
         * Stored before onBindFinish runs, and set back to null when close is tapped.
         */
        private set

    companion object {
        /**
         * Held weakly so that a layout which is gone but still listed can be garbage collected;
         * every access is guarded by synchronized(refs).
         */
        private val refs = mutableListOf<WeakReference<BindingLayout>>()

        /** 倒计时秒数（单位：秒）；小于等于 0 表示未进行倒计时 */
        @Volatile
        internal var timeDown: Long = 0L

        private fun getTimeDownIdle(): Boolean = timeDown <= 0L

        internal fun eachLayout(block: (BindingLayout) -> Unit) {
            // Copies the list under the lock and then iterates the copy. Registration or removal
            // on another thread therefore cannot disturb the loop. Cleared references are skipped.
            for (it in synchronized(refs) { refs.toList() }) {
                (it.get() ?: continue).apply(block)
            }
        }

        @Synchronized
        private fun startTimeDown(layout: BindingLayout, count: Long = 60L) {
            // Does nothing for a non-positive count or while a countdown is already running.
            if (count <= 0L || !getTimeDownIdle()) return
            timeDown = count

            attachTimeDown(layout, true)

            // Runs in GlobalScope rather than the view's scope. The countdown keeps going after
            // the tapping layout is detached, and any layout attached later picks it up.
            GlobalScope.launch {
                eachLayout { it.getCodeEnable = false }

                // With count 60, labels read "60s", then "59s" after one second, down to "1s".
                // After the next decrement timeDown is 0, the loop exits, and the final refresh
                // restores the default label and re-enables the button.
                while (timeDown > 0L) {
                    attachTimeDown(layout, true)
                    delay(1000L)
                    timeDown--
                }

                attachTimeDown(layout, true)
            }
        }

        /**
         * With attached false, the default used from onAttachedToWindow, the layout is registered
         * first. Callers passing true only refresh the labels. Each registered layout then shows
         * either the remaining seconds with an "s" suffix or the default label with getCodeEnable
         * set to true.
         */
        internal fun attachTimeDown(layout: BindingLayout, attached: Boolean = false) {
            if (!attached) {
                synchronized(refs) { refs.add(WeakReference(layout)) }
            }

            eachLayout {
                if (timeDown > 0L) {
                    it.getCodeText = timeDown.toString() + "s"
                } else {
                    it.getCodeText = it.context.getString(R.string.pppc_logintype_get_code)
                    it.getCodeEnable = true
                }
            }
        }

        private fun detachTimeDown(layout: BindingLayout) {
            // Removes every entry whose referent is this layout, including duplicates from
            // repeated attaches.
            synchronized(refs) { refs.removeAll { it.get() == layout } }
        }
    }

    init {
        // Must run before any lazy view property is read, because those look up ids among the
        // inflated children.
        View.inflate(context, R.layout.pppc_logintype_force_bind, this)
        setBackgroundResource(R.drawable.pppc_logintype_bg)
        close.onClick {
            onCloseClick?.invoke()
            bindResult = null
        }
        switch.onClick {
            isSwitchFromBindView = true
            onSwitchClick?.invoke()
        }
        getCode.onClick {
            // On invalid input, formatCheckedPassed has already shown a toast and no request is
            // made.
            if (formatCheckedPassed(accountText)) {
                this@BindingLayout.viewScope.launch(Dispatchers.IO) {
                    val api = NetworkModule.create(BindAccount::class.java)

                    val result = api.sendCode(accountText)

                    // If the response carries a code, it is copied into codeText, which fills the
                    // code input through onStateChanged.
                    result.data?.code?.let { codeText = it }

                    // Only a successful send starts the default 60-second countdown; otherwise the
                    // server's info text is shown.
                    if (result.success) {
                        startTimeDown(this@BindingLayout)
                    } else this@BindingLayout.toast(result.info)
                }
            }
        }
        next.onClick {
            if (formatCheckedPassed(accountText)) {
                // An empty code stops here with a toast, before any network call.
                if (codeText.isEmpty()) {
                    this@BindingLayout.toast(R.string.pppc_logintype_code_empty)
                    return@onClick
                }
                // Runs on viewScope's default dispatcher. requireNotNull throws
                // IllegalArgumentException inside the coroutine if the host left accountType, nid
                // or token unset.
                this@BindingLayout.viewScope.launch {
                    val api = NetworkModule.create(BindAccount::class.java)

                    val result = api.bindAccount(
                        requireNotNull(accountType) { "Required accountType is null" },
                        accountText,
                        codeText,
                        requireNotNull(nid) { "Required nid is null" },
                        requireNotNull(token) { "Required token is null" },
                    )
                    bindResult = result

                    onBindFinish.invoke(result)
                }
            }
        }
        account.onTextChanged { accountText = it.toString() }
        // The verification code input is capped at 6 characters.
        code.filters = arrayOf(InputFilter.LengthFilter(6))
        code.onTextChanged { codeText = it.toString() }
    }

    /** 验证用户输入的账号 */
    private fun formatCheckedPassed(accountText: String): Boolean {
        // Checks emptiness before format, so an empty field shows the "empty" message rather than
        // the "error" one. Phones are checked with StringUtils.isChinaPhoneLegal and emails with
        // StringUtils.isEmail.
        if (isPhone) {
            // 手机
            if (accountText.isEmpty()) {
                // 为空
                toast(R.string.pppc_logintype_phone_empty)
                return false
            } else if (!StringUtils.isChinaPhoneLegal(accountText)) {
                // 不合法
                toast(R.string.pppc_logintype_phone_error)
                return false
            }
        } else {
            // 邮箱
            if (accountText.isEmpty()) {
                // 为空
                toast(R.string.pppc_logintype_email_empty)
                return false
            } else if (!isPhone && !StringUtils.isEmail(accountText)) {
                // 不合法
                toast(R.string.pppc_logintype_email_error)
                return false
            }
        }
        return true
    }

    /**
     * Phone mode caps the account input at 11 characters and uses numeric input. Email mode
     * removes every filter and uses text input.
     */
    override fun onStateChanged() {
        if (isPhone) {
            title.setText(R.string.pppc_logintype_phone_title)
            summary.setText(R.string.pppc_logintype_phone_summary)
            account.setHint(R.string.pppc_logintype_hint_phone)
            account.filters = arrayOf(InputFilter.LengthFilter(11))
        } else {
            title.setText(R.string.pppc_logintype_email_title)
            summary.setText(R.string.pppc_logintype_email_summary)
            account.setHint(R.string.pppc_logintype_hint_email)
            account.filters = arrayOf()
        }

        close.visibility = if (closeVisible) VISIBLE else GONE

        // Enabled only when the flag is true, an account has been typed, and no countdown is
        // running.
        getCode.isEnabled = getCodeEnable && accountText.isNotEmpty() && getTimeDownIdle()
        getCode.text = getCodeText

        code.inputType = if (isPhone) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
        // setText resets the cursor and fires text listeners, so it is called only when the field
        // differs from the state.
        if (codeText != code.text.toString()) {
            code.setText(codeText)
        }

        account.inputType = if (!isPhone) InputType.TYPE_CLASS_TEXT else InputType.TYPE_CLASS_NUMBER
        if (accountText != account.text.toString()) {
            account.setText(accountText)
        }

        // Next is enabled only when both the account and the code are non-empty.
        next.isEnabled = accountText.isNotEmpty() && codeText.isNotEmpty()
    }

    /**
     * Refreshes the views from state and clears the switch flag. It then registers this layout so
     * that a countdown already running is shown here.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onStateChanged()
        isSwitchFromBindView = false

        attachTimeDown(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // After removal, the running countdown no longer updates this layout.
        detachTimeDown(this)
    }

    /**
     * Retrofit service built through NetworkModule.create; both calls POST form-url-encoded
     * fields.
     */
    interface BindAccount {
        @FormUrlEncoded
        @POST(value = "/v1/user/3rd/bind/account")
        suspend fun bindAccount(
            @Field("account_type") accountType: Int,
            @Field("account") account: String,
            @Field("code") code: String,
            @Field("third_nid") nid: String,
            @Field("third_token") token: String,
        ): Result<LoginResult>

        /**
         * getCode passes only the account, so mock is always sent with its default value 0.
         */
        @POST(value = "/v1/user/account/send/code")
        @FormUrlEncoded
        suspend fun sendCode(
            @Field("account") account: String,
            @Field("mock") mock: Int = 0,
        ): Result<SendCodeResult>
    }
}
