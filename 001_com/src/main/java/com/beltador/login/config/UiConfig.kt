/*
 * Exposes the login screens' icons, colours, texts and links as read-only properties of a
 * singleton built on BaseUiConfig, each read from its config object. Most drawables and colours
 * are also passed a bundled resource or a fixed colour through drawableOr or colorOrValue. Every
 * property uses a custom getter with no backing field, so each read re-queries config and builds
 * new drawables or colour lists. Several drawables pair an enabled or activated state with a
 * catch-all state.
 */
package com.beltador.login.config

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import com.beltador.login.R
import com.dalmeto.bfflogin.uiconfig.BaseUiConfig
import com.dalmeto.bfflogin.uiconfig.type.ProtocolInfo
import com.dalmeto.sdk.util.i18n.localize
import kotlin.ReplaceWith

object UiConfig : BaseUiConfig() {
    val backIcon: Drawable
        get() = drawableOr(config.backIcon, R.drawable.pc_login_config_backicon)

    val background: Drawable
        get() = drawableOr(config.dialogBackground, R.drawable.pc_login_config_dialogbackground)

    val largeLogoIcon: Drawable
        get() = drawableOr(config.largeLogoIcon, R.drawable.pc_login_config_largelogoicon)

    val exitIcon: Drawable
        get() = drawableOr(config.exitIcon, R.drawable.pc_login_config_exiticon)

    val buttonColor: Int
        get() = colorOrValue(config.buttonColor, 0xFFF36464)

    /**
     * Android uses the first state spec that matches, and an empty spec matches every state, so
     * the enabled entry must stay first: an enabled view gets buttonColor and anything else gets
     * the fixed colour. That literal exceeds Int range, so Kotlin types it as Long, hence toInt().
     */
    val sendCodeColor: ColorStateList
        get() = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf()
            ),
            intArrayOf(
                buttonColor,
                0xFFC36C5A.toInt()
            )
        )

    /**
     * Same first-match rule as sendCodeColor: the verify-code background from drawableOr applies
     * when enabled, and the empty IntArray catches the disabled case with a bundled drawable that
     * config cannot override.
     */
    val sendCodeDrawable: Drawable
        get() = StateListDrawable().apply {
            addState(
                intArrayOf(android.R.attr.state_enabled),
                drawableOr(config.verifyCodeBackground, R.drawable.pc_login_config_verifycodebackground)
            )
            addState(
                IntArray(0),
                getDrawable(R.drawable.pc_login_config_disableverifycodebackground)
            )
        }

    val loginButtonColor: Int
        get() = colorOrValue(config.loginButtonColor, -1)

    /**
     * Pairs are listed with the enabled spec first and the empty catch-all spec last, the same
     * order sendCodeDrawable relies on to keep the clickable background from being shadowed.
     */
    val buttonBackground: Drawable
        get() = stateListDrawable(
            intArrayOf(android.R.attr.state_enabled) to drawableOr(
                config.buttonBackground,
                R.drawable.pc_login_config_buttonbackground
            ),
            intArrayOf() to drawableOr(
                config.unclickableButtonBackground,
                R.drawable.pc_login_config_unclickablebuttonbackground
            ),
        )

    /**
     * Keyed on the activated state rather than enabled, so the agree icon shows while the view is
     * activated and the disagree icon otherwise.
     */
    val protocolCheckDrawable: Drawable
        get() = stateListDrawable(
            intArrayOf(android.R.attr.state_activated) to drawableOr(
                config.agreeIcon,
                R.drawable.pc_login_config_agreeicon,
            ),
            intArrayOf() to drawableOr(
                config.disagreeIcon,
                R.drawable.pc_login_config_disagreeicon,
            ),
        )

    /**
     * A missing list yields an empty array instead of null, so callers can iterate without a null
     * check.
     */
    val protocols: Array<String>
        get() = config.protocols ?: emptyArray()

    val protocolLinkColor: Int
        get() = colorOrValue(config.protocolColor, 0xFF666666)

    val protocolCommonColor: Int
        get() = colorOrValue(config.protocolCommonColor, 0xFF999999)

    /**
     * Uses the extension form of drawableOr on the nullable config value, with a lambda that loads
     * the bundled resource, then casts the result to Drawable.
     */
    val accountDeleteIcon: Drawable
        get() = config.accountDeleteIcon
            .drawableOr { getDrawable(R.drawable.pc_login_config_accountdeleteicon) } as Drawable

    val emailIcon: Drawable
        get() = drawableOr(config.emailIcon, R.drawable.pc_login_config_emailicon)

    val phoneIcon: Drawable
        get() = drawableOr(config.phoneIcon, R.drawable.pc_login_config_phoneicon)

    val guestIcon: Drawable
        get() = drawableOr(config.guestIcon, R.drawable.pc_login_config_guesticon)

    val facebookIcon: Drawable
        get() = drawableOr(config.facebookIcon, R.drawable.pc_login_config_facebookicon)

    val appleIcon: Drawable
        get() = drawableOr(config.appleIcon, R.drawable.pc_login_config_appleicon)

    val googleIcon: Drawable
        get() = drawableOr(config.googleIcon, R.drawable.pc_login_config_googleicon)

    val twitterIcon: Drawable
        get() = drawableOr(config.twitterIcon, R.drawable.pc_login_config_twittericon)

    val accountOrder: IntArray
        get() = config.accountOrder ?: intArrayOf(12, 6, 5)

    /**
     * Falls back to the same dialog background resource that background uses.
     */
    val loginTipBackground: Drawable
        get() = config.loginTipBackground
            .drawableOr { getDrawable(R.drawable.pc_login_config_dialogbackground) } as Drawable

    /**
     * When config has no text, the bundled protocol string is read through the context returned by
     * localize().
     */
    val extendText: String
        get() = config.extendText ?: context.localize().getString(R.string.pc_global_login_protocol_lands)

    val extendColor: Int
        get() = colorOrValue(config.extendColor, 0xFFC0C0C0)

    val explanation1Text: Array<String>
        get() = config.explanation1Text

    val explanation1Color: Array<String>
        get() = config.explanation1Color

    val explanation4Text: Array<String>
        get() = config.explanation4Text

    val explanation4Color: Array<String>
        get() = config.explanation4Color

    /**
     * These deprecated members carry an empty ReplaceWith, so no replacement expression is
     * offered, but their getters still resolve config values as before.
     */
    @Deprecated(
        "登录方式已集成到邮箱登录页",
        replaceWith = ReplaceWith("")
    )
    val splitColor: Int
        get() = colorOrValue(
            config.splitColor,
            0xFFB7B7B7,
        )

    @Deprecated(
        "登录方式已集成到邮箱登录页",
        replaceWith = ReplaceWith(""),
    )
    val recentBackgroundIcon: Drawable
        get() = drawableOr(config.recentBackgroundIcon, R.drawable.pc_recent_bg)

    @Deprecated(
        "登录方式已集成到邮箱登录页",
        replaceWith = ReplaceWith("")
    )
    val recentTextColor: Int
        get() = colorOrValue(
            config.recentTextColor,
            -1
        )

    val customerServiceIcon: String
        get() = config.customerServiceIcon

    val customerServiceUrl: String
        get() = config.customerServiceUrl

    val refreshIcon: String
        get() = config.refreshIcon

    val paperIcon: String
        get() = config.paperIcon

    val protocolMap: List<ProtocolInfo>
        get() = config.protocolMap

    /**
     * Calls drawableOr with a lambda returning null, so unlike the properties above no bundled
     * fallback is supplied and the result may be null.
     */
    fun String?.loadDrawable(): Drawable? {
        return drawableOr { null }
    }

}
