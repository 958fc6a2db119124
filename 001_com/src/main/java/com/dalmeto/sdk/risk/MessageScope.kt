/*
 * Read-only view of what the SMS verification screen shows: account and code texts, button label,
 * focus flags, safe-phone flag and account hint fragments.
 */
package com.dalmeto.sdk.risk

interface MessageScope {

    /**
     * 获取账号显示的字符串
     */
    val accountText: String

    /**
     * 获取验证码显示的字符串
     */
    val codeText: String

    /**
     * 获取验证码按钮显示的文字
     */
    val getCodeText: String

    /**
     * 安全手机号
     */
    val safePhone: Boolean

    /**
     * 是否获得账号焦点
     */
    val accountFocus: Boolean

    /**
     * 获取验证码焦点
     */
    val codeFocus: Boolean

    /**
     * 账号提示文字
     */
    val accountFragment: List<String>
}
