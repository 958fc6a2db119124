/*
 * Provides builders on Context that create one of the three risk dialogs, attach the dispatcher
 * and callbacks, and apply cancelability. Each builder then runs the caller's block and shows the
 * dialog only when show is true. Every click handler sends its dispatcher event before calling the
 * caller's callback, so the event is reported first even if the callback dismisses the dialog. The
 * block runs after all other setup and before show, so it can override texts, handlers or
 * cancelability.
 */
package com.dalmeto.sdk.risk.handler.code

import android.app.Dialog
import android.content.Context
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.RiskEventDispatcher
import com.dalmeto.sdk.util.onClick

/**
 * 构建“再次确认弹窗”对象。仅当 show 为 true 时才调用[Dialog.show].
 * @see SecondConfirmDialog
 */
fun Context.secondConfirmDialog(
    baseWidth: Int = 360,
    tips: CharSequence? = RiskCtrl.initParams.closeMsg,
    okText:CharSequence?=null,
    cancelable: Boolean = false,
    dispatcher: RiskEventDispatcher?=null,
    show:Boolean=false,
    onOkClick: Dialog.()->Unit={},
    onRetryClick: Dialog.()->Unit={},
    block: Dialog.() -> Unit = {}
): Dialog {

    // tips defaults to RiskCtrl.initParams.closeMsg, read on every call; a null tips or okText
    // keeps the layout's text.
    val dialog = SecondConfirmDialog(this, baseWidth)
    dialog.dispatcher = dispatcher

    if(tips!=null){
        dialog.tips.text = tips
    }

    // The handler captures the dispatcher parameter, not dialog.dispatcher, so replacing
    // dialog.dispatcher in block changes only the show and dismiss events.
    dialog.retry.onClick {
        dispatcher?.onSecondVerifyRetryClick()
        onRetryClick(dialog)
    }

    if(okText!=null){
        dialog.ok.text = okText
    }
    dialog.ok.onClick {
        dispatcher?.onSecondVerifyExitClick()
        onOkClick(dialog)
    }

    dialog.setCancelable(cancelable)
    block(dialog)
    if(show){
        dialog.show()
    }
    return dialog

}

/**
 * 构建“拒绝弹窗”对象。仅当 show 为 true 时才调用[Dialog.show]
 * @see DenyDialog
 */
fun Context.denyDialog(
    baseWidth: Int = 360,
    tips: CharSequence? = null,
    cancelable: Boolean = false,
    dispatcher: RiskEventDispatcher?=null,
    show:Boolean=false,
    onCloseClick: Dialog.()->Unit={},
    block: Dialog.() -> Unit = {}
): Dialog {
    val dialog = DenyDialog(this,baseWidth)
    dialog.dispatcher = dispatcher
    if(tips!=null){
        dialog.tips.text = tips!!
    }

    dialog.close.onClick {
        dispatcher?.onDenyCloseClick()
        onCloseClick(dialog)
    }

    dialog.setCancelable(cancelable)
    block(dialog)
    if(show){
        dialog.show()
    }
    return dialog
}

/**
 * 构建“验证码弹窗”对象。仅当 show 为 true 时才调用[Dialog.show]
 * @see CodeVerifyDialog
 */
fun Context.codeVerifyDialog(
    nonce: String,
    prefix: CharSequence,
    suffix: CharSequence,
    baseWidth: Int = 360,
    show:Boolean=false,
    dispatcher: RiskEventDispatcher?=null,
    cancelable: Boolean=false,
    onResult:((com.dalmeto.sdk.bff.Result<Map<String,Any>>)->Unit)?=null,
    onCloseClick:((Dialog)->Unit)?=null,
    block: Dialog.() -> Unit = {}
): Dialog {
    // This builder does not wire click listeners here. It stores the callbacks on the dialog as
    // given, including null ones.
    val dialog = CodeVerifyDialog(this, baseWidth)
    dialog.prefix = prefix
    dialog.suffix = suffix
    dialog.nonce = nonce
    dialog.dispatcher = dispatcher
    dialog.onResult = onResult
    dialog.onCloseClick = onCloseClick

    dialog.setCancelable(cancelable)
    block(dialog)
    if(show){
        dialog.show()
    }
    return dialog
}
