/*
 * Builds a row of icon views, one for each enabled ILoginAuth found through XInterfaceManager, and
 * drives the login flow when one is tapped. The list is sorted by accountType, narrowed first by
 * authProvider and then by authFilter, and rebuilt whenever either of them is replaced. A tap
 * clears isSwitchFromBindView and asks onDispatchAuthRequest for permission, then calls
 * onItemClick and requestAuth. requestAuth turns the AuthResult into a Result, going through login
 * and the server for OAuth. Every outcome, errors included, reaches onLoginResult on the view's
 * thread, while onMeasure and layoutChildren keep each icon square.
 */
package com.dalmeto.bfflogin.login_type.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.gson.reflect.TypeToken
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.bfflogin.login_type.AuthLoginResult
import com.dalmeto.bfflogin.login_type.AuthResult
import com.dalmeto.bfflogin.login_type.ErrorAuth
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.bfflogin.login_type.IgnoreAuth
import com.dalmeto.bfflogin.login_type.OAuth
import com.dalmeto.bfflogin.login_type.internal.LoginAuthUtil
import com.dalmeto.bfflogin.login_type.internal.localize
import com.dalmeto.bfflogin.login_type.widget.impl.AutoOrientationLayoutChildren
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.core.XInterfaceManager
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.gson
import com.dalmeto.sdk.util.uppercase
import com.dalmeto.sdk.util.gone
import com.dalmeto.sdk.util.co.viewScope
import java.util.UUID
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 用于展示所有登陆方式的Layout
 * @property authFilter (ILoginAuth)->Boolean
 * @property onDispatchAuthRequest suspend ILoginAuth.() -> Boolean
 * @property on3rdLoginResult (ILoginAuth, Result<LoginResult>) -> Unit
 * @property onLoginResult LoginResultCallback?
 * @property authOutWhenSwitchAccount 切换账号时，是否要执行第三方登陆所在平台的登出动作
 */
class LoginTypeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * First filter stage; it receives the list already sorted by accountType and its output is
     * then narrowed by authFilter.
     */
    interface AuthProvider {

        fun filterAuthList(origin: List<ILoginAuth>): List<ILoginAuth>

        companion object Default : AuthProvider {
            // Default keeps every discovered auth and its order.
            override fun filterAuthList(origin: List<ILoginAuth>): List<ILoginAuth> = origin
        }

    }

    /**
     * 布局子视图的接口
     */
    fun interface LayoutChildren {

        /**
         * Runs after LinearLayout has placed the children in onLayout, so an implementation can
         * move them from those positions.
         */
        fun onLayoutChildren(parent: LoginTypeLayout, changed: Boolean, l: Int, t: Int, r: Int, b: Int)

    }

    /**
     * 登陆结果回调
     */
    fun interface LoginResultCallback {

        /**
         * authResult is nullable here, but every call made by this class passes a non-null value.
         */
        fun onLoginResult(auth: ILoginAuth, authResult: AuthResult?, result: Result<LoginResult>)

    }

    @Volatile
    var isSwitchFromBindView = false
        private set

    /**
     * 需要绑定账号时的回调
     */
    var onBindAccount: ((BindingLayout, Dialog) -> Unit)? = null

    /**
     * 点击回调
     * @property onItemClick Function2<Int, ILoginAuth, Unit>?
     */
    var onItemClick: ((Int, ILoginAuth) -> Unit)? = null

    /**
     * 子视图布局设置
     * @property layoutChildren LayoutChildren
     */
    var layoutChildren: LayoutChildren = AutoOrientationLayoutChildren()
        set(value) {
            field = value
            // The new strategy only takes effect on a layout pass, so one is requested here.
            requestLayout()
        }

    /**
     * 用于过滤展示方式的接口
     * @property authProvider AuthProvider
     */
    var authProvider: AuthProvider = AuthProvider.Default
        set(value) {
            field = value
            // Replacing the provider rebuilds all icons at once, dropping the old views and their
            // click handlers.
            findAndAddSubItems()
        }

    /**
     * 过滤参数，默认只保留已启用的登陆方式
     * @property authFilter (ILoginAuth)->Boolean
     */
    var authFilter: (ILoginAuth) -> Boolean = { it.displayInfo.enable }
        set(value) {
            field = value
            // Same as authProvider: the icon row is rebuilt with the new predicate.
            findAndAddSubItems()
        }

    /**
     * 是否要分发登陆动作
     * @property onDispatchAuthRequest suspend ILoginAuth.() -> Boolean
     */
    var onDispatchAuthRequest: suspend ILoginAuth.() -> Boolean = { true }

    /**
     * 当第三方登陆成功后发起登录请求
     * 结果回调
     * @property on3rdLoginResult Function2<ILoginAuth, Result<LoginResult>, Unit>
     */
    var on3rdLoginResult: (ILoginAuth, Result<LoginResult>) -> Unit = { _, _ -> }

    /**
     * 操作结果回调
     * @property onLoginResult LoginResultCallback?
     */
    var onLoginResult: LoginResultCallback? = ILoginAuth.globalLoginTypeResultCallback

    /**
     * 切换账号时，是否要执行第三方登陆所在平台的登出动作
     */
    var authOutWhenSwitchAccount = true

    /**
     * Property initializers above run before this block, so the first findAndAddSubItems call sees
     * the default provider and filter.
     */
    init {
        // Code defaults are horizontal and centered; XML attributes override them when present.
        @SuppressLint("CustomViewStyleable") run {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER
            if (attrs != null) {
                val ta = context.obtainStyledAttributes(
                    attrs, intArrayOf(android.R.attr.orientation, android.R.attr.gravity), defStyleAttr, 0
                )
                // Indexes 0 and 1 follow the order of the attribute array passed to
                // obtainStyledAttributes.
                orientation = ta.getInt(0, HORIZONTAL)
                gravity = ta.getInt(1, Gravity.CENTER)
                ta.recycle()
            }
        }
        findAndAddSubItems()
    }

    fun resetState() {
        isSwitchFromBindView = false
    }

    /**
     * Log text for one item reads like "SomeAuth[type=3, enabled]"; items are joined with ", ",
     * and an empty list gives an empty string.
     */
    private fun getContentString(items: List<ILoginAuth>): String = items.joinToString { item ->
        StringBuilder().apply {
            append(item.javaClass.simpleName)
            append("[type=")
            append(item.accountType)
            append(", ")
            append(if (item.displayInfo.enable) "enabled" else "disabled")
            append("]")
        }.toString()
    }

    @SuppressLint("PrivateResource")
    private fun findAndAddSubItems() {
        // Three logged stages: every registered auth sorted by accountType, then authProvider,
        // then authFilter.
        var items = XInterfaceManager.getInstances(ILoginAuth::class.java)
        items = items.sortedBy { it.accountType }
        LoginAuthUtil.d("items 0: " + getContentString(items))

        items = authProvider.filterAuthList(items)
        LoginAuthUtil.d("items 1: " + getContentString(items))

        items = items.filter(authFilter)
        LoginAuthUtil.d("items 2: " + getContentString(items))

        removeAllViews()
        // With nothing left the whole layout is hidden.
        if (items.isEmpty()) {
            gone = true
        } else {
            for (i in items.indices) {
                val item = items[i]
                val displayInfoItem = item.displayInfo
                // Even if a custom authFilter keeps disabled auths, they never get an icon here.
                if (!displayInfoItem.enable) {
                    continue
                }
                val iconView = ImageView(context)
                // -2 is WRAP_CONTENT; onMeasure later replaces both sizes with a square size.
                iconView.layoutParams = LinearLayout.LayoutParams(-2, -2)
                iconView.scaleType = ImageView.ScaleType.FIT_XY
                iconView.setImageResource(displayInfoItem.icon)

                iconView.setOnClickListener {
                    this.resetState()
                    iconView.viewScope.launch {
                        // The gate runs as a suspend call inside the view's scope; when it returns
                        // false, neither onItemClick nor requestAuth runs.
                        if (!item.onDispatchAuthRequest()) {
                            // 如果返回 false，则忽略
                            return@launch
                        }
                        // i is the index in the filtered list, so it counts disabled entries that
                        // were skipped.
                        this@LoginTypeLayout.onItemClick?.invoke(i, item)
                        // The localized auth is passed on, not the registered instance itself.
                        this@LoginTypeLayout.requestAuth(item.localize())
                    }
                }
                addView(iconView)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: measured 400x120 with 10px padding on each side gives 380x100, so each child
        // becomes 100x100.
        val allWidth = measuredWidth - paddingLeft - paddingRight
        val allHeight = measuredHeight - paddingTop - paddingBottom
        val size = min(allWidth, allHeight)
        (0 until childCount).map { getChildAt(it) }.forEach {
            it.layoutParams.apply {
                width = size
                height = size
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        layoutChildren.onLayoutChildren(this, changed, l, t, r, b)
    }

    /**
     * Runs on the main dispatcher in GlobalScope, not in the view's scope. The catch blocks go
     * from most to least specific and all report ErrorAuth(-1, e.toString()); NotImplementedError
     * from the else branch is an Error, so it is reported the same way.
     */
    internal fun requestAuth(auth: ILoginAuth) {
        // 捕获所有异常，并以 ErrorAuth 回调结果
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val result = auth.requestAuth()
                when (result) {
                    is OAuth -> this@LoginTypeLayout.login(result, auth)
                    is ErrorAuth -> {
                        // info is interpolated, so a null info arrives as the string "null".
                        this@LoginTypeLayout.onLoginResult(auth, result, result.code, "${result.info}")
                    }
                    is AuthLoginResult -> {
                        val loginResultCallback = this@LoginTypeLayout.onLoginResult
                        if (loginResultCallback != null) {
                            // A non-string payload is first serialized back to JSON so one parse
                            // path covers both forms.
                            var json = result.json
                            if (json !is String) {
                                json = gson.toJson(json)
                            }
                            // If parsing fails the exception is only logged and r stays null, so
                            // r!! throws NullPointerException; the RuntimeException branch then
                            // reports it as ErrorAuth with code -1. Nothing is parsed when no
                            // callback is set.
                            var r: Result<LoginResult>? = null
                            try {
                                val type = object : TypeToken<Result<LoginResult>>() {}.type
                                r = gson.fromJson<Result<LoginResult>>(json, type)
                            } catch (e: Exception) {
                                RcLog.w(throwable = e)
                            }
                            loginResultCallback.onLoginResult(auth, result, r!!)
                        }
                    }
                    is IgnoreAuth -> {
                        // 不处理
                    }
                    else -> throw NotImplementedError("$result NotImplemented")
                }
            }
            catch (e: ExceptionInInitializerError) {
                e.printStackTrace()
                val error = ErrorAuth(-1, e.toString())
                this@LoginTypeLayout.onLoginResult(auth, error, error.code, "${error.info}")
            }
            catch (e: LinkageError) {
                e.printStackTrace()
                val error = ErrorAuth(-1, e.toString())
                this@LoginTypeLayout.onLoginResult(auth, error, error.code, "${error.info}")
            }
            catch (e: RuntimeException) {
                e.printStackTrace()
                val error = ErrorAuth(-1, e.toString())
                this@LoginTypeLayout.onLoginResult(auth, error, error.code, "${error.info}")
            }
            catch (e: Exception) {
                e.printStackTrace()
                val error = ErrorAuth(-1, e.toString())
                this@LoginTypeLayout.onLoginResult(auth, error, error.code, "${error.info}")
            }
            catch (e: Error) {
                e.printStackTrace()
                val error = ErrorAuth(-1, e.toString())
                this@LoginTypeLayout.onLoginResult(auth, error, error.code, "${error.info}")
            }
            catch (e: Throwable) {
                e.printStackTrace()
                val error = ErrorAuth(-1, e.toString())
                this@LoginTypeLayout.onLoginResult(auth, error, error.code, "${error.info}")
            }
        }
    }

    internal fun login(oauth: OAuth, auth: ILoginAuth) {
        // The server login and on3rdLoginResult run on an IO thread, so that callback must not
        // touch views directly.
        GlobalScope.launch(Dispatchers.IO) {
            val result = LoginAuthUtil.oauthLogin(oauth.json, oauth.openId, oauth.token, oauth.accountType)
            on3rdLoginResult(auth, result)
            // The lambda's receiver is the BindingLayout; a non-null return from
            // bindAccountIfNeeded replaces the server result that is reported.
            val code = ILoginAuth.bindAccountIfNeeded(this@LoginTypeLayout.context, result,
                { dialog ->
                    val bindingLayout = this
                    // onBindAccount runs before the wrapping below, so any switch handler it
                    // installs is the one wrapped and still called.
                    this@LoginTypeLayout.onBindAccount?.invoke(bindingLayout, dialog)
                    val originOnSwitchClick = bindingLayout.onSwitchClick
                    // The wrapper copies the dialog's switch flag into this layout and may log out
                    // of the third-party platform before the previous handler runs.
                    bindingLayout.onSwitchClick = {
                        val isSwitch = bindingLayout.isSwitchFromBindView
                        this@LoginTypeLayout.isSwitchFromBindView = isSwitch
                        if (this@LoginTypeLayout.authOutWhenSwitchAccount) {
                            ILoginAuth.authOut(auth.accountType)
                        }
                        originOnSwitchClick?.invoke()
                    }
                })
            // 这个要的是 oauth 的标识，而不是 result 的产出方
            this@LoginTypeLayout.onLoginResult(auth, oauth, code ?: result)
        }
    }

    /**
     * Builds a Result from loose fields; each call gets a fresh uppercase random UUID as id, and
     * data stays null unless given.
     */
    private fun onLoginResult(
        auth: ILoginAuth, authResult: AuthResult,
        code: Int, info: String? = null, data: LoginResult? = null, id: String = UUID.randomUUID().toString().uppercase()
    ) {
        val result = Result<LoginResult>()
        result.code = code
        result.info = info
        result.id = id
        result.data = data
        onLoginResult(auth, authResult, result)
    }

    internal fun onLoginResult(auth: ILoginAuth, authResult: AuthResult, result: Result<LoginResult>) {
        // The callback is read when the posted task runs, so the callback set at that time is the
        // one used; a null callback drops the result.
        this.post {
            this.onLoginResult?.onLoginResult(auth, authResult, result)
        }
    }

}
