/*
 * Shows a dialog where the user completes an account, made of a fixed prefix, an editable middle
 * part and a fixed suffix, asks the server to send a code to it and then submits that code, with
 * every request tagged by nonce. Typing and focus changes go into remembered state properties, and
 * onStateChanged copies that state back into the views. Dispatcher hooks get a read-only
 * MessageScope view of the same state. Network calls run in riskScope, and a successful check or a
 * cancel is reported through onResult. A resend countdown in the companion is shared by all
 * registered dialogs: onShowing registers the dialog, a successful send starts the countdown, and
 * onClosing unregisters it.
 */
package com.dalmeto.sdk.risk.handler.code

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.ErrorCode
import com.dalmeto.sdk.risk.MessageScope
import com.dalmeto.sdk.risk.MessageServer
import com.dalmeto.sdk.risk.R
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.error
import com.dalmeto.sdk.risk.util.riskScope
import com.dalmeto.sdk.util.co.mainScope
import com.dalmeto.sdk.util.maxLength
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.onFocusChanged
import com.dalmeto.sdk.util.onTextChanged
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CodeVerifyDialog(context: Context, baseWidth: Int = 360)
    : BaseRiskDialog(context, base = baseWidth), ViewState, MessageScope {
    /**
     * prefix, suffix and nonce must be assigned before the dialog is created, because onCreate
     * reads prefix and suffix through onStateChanged and both network calls read nonce.
     */
    lateinit var prefix: CharSequence
    lateinit var suffix: CharSequence
    lateinit var nonce: String
    /**
     * Called with the successful check result, or with a CHECK_CANCEL error on cancel; failed
     * sends and failed checks only show a toast and leave it uncalled.
     */
    var onResult: ((Result<Map<String, Any>>) -> Unit)? = null
    /**
     * The close button does not dismiss the dialog by itself; it hands this dialog to the callback
     * after notifying the dispatcher.
     */
    var onCloseClick: ((self: Dialog) -> Unit)? = null
    private val accMid by lazy { findViewById<EditText>(R.id.pppc_risk_acc_mid) }
    private val accMidParent by lazy { accMid.parent as View }
    private val accPre by lazy { findViewById<TextView>(R.id.pppc_risk_acc_pre) }
    private val accPost by lazy { findViewById<TextView>(R.id.pppc_risk_acc_post) }
    private val code by lazy { findViewById<EditText>(R.id.pppc_risk_code) }
    private val codeParent by lazy { code.parent as View }
    private val phoneRadio by lazy { findViewById<RadioButton>(R.id.pppc_risk_safe_phone) }
    private val emailRadio by lazy { findViewById<RadioButton>(R.id.pppc_risk_safe_email) }
    private val close by lazy { findViewById<View>(R.id.pppc_risk_close) }
    private val next by lazy { findViewById<View>(R.id.pppc_risk_next) }
    private val getCode by lazy { findViewById<TextView>(R.id.pppc_risk_get_code) }
    override var safePhone: Boolean by rememberState(true)
    override var accountText: String by rememberState("")
    override var accountFocus: Boolean by rememberState(false)
    override var codeText: String by rememberState("")
    override var codeFocus: Boolean by rememberState(false)
    override var getCodeText: String by rememberState(context.getString(R.string.pppc_risk_verify_get_code))
    /**
     * Seeded from the shared countdown at construction, so a dialog built while seconds remain
     * starts disabled until attachTimeDown sees timeDown reach 0.
     */
    var getCodeEnable: Boolean by rememberState(timeDown <= 0)
    /**
     * For example, prefix "ab", accountText "12" and suffix "cd" give ["ab", "12", "cd"], the same
     * pieces that sendCode joins into "ab12cd".
     */
    override val accountFragment: List<String>
        get() = listOf(prefix.toString(), accountText, suffix.toString())

    /**
     * Forwards each getter live to the dialog and exposes only vals, so dispatchers can read the
     * current state but cannot change it.
     */
    private val scope: MessageScope = object : MessageScope {
        override val safePhone: Boolean
            get() = this@CodeVerifyDialog.safePhone
        override val accountText: String
            get() = this@CodeVerifyDialog.accountText
        override val accountFocus: Boolean
            get() = this@CodeVerifyDialog.accountFocus
        override val codeText: String
            get() = this@CodeVerifyDialog.codeText
        override val codeFocus: Boolean
            get() = this@CodeVerifyDialog.codeFocus
        override val getCodeText: String
            get() = this@CodeVerifyDialog.getCodeText
        override val accountFragment: List<String>
            get() = this@CodeVerifyDialog.accountFragment
    }

    init {
        setContentView(R.layout.pppc_risk_security_verify)
        // Android calls this only on cancel, so the dismiss after a successful check does not
        // report a cancel error.
        setOnCancelListener {
            onResult?.invoke(Result.error(ErrorCode.CHECK_CANCEL, "验证取消"))
        }
        accMid.onFocusChanged {
            // State is updated before the dispatcher call so the scope it receives already holds
            // the new focus value.
            accountFocus = it
            dispatcher?.onMessageAccountFocus(scope)
        }
        accMid.onTextChanged {
            accountText = it.toString()
        }
        code.onFocusChanged {
            codeFocus = it
            dispatcher?.onMessageCodeFocus(scope)
        }
        code.onTextChanged {
            codeText = it.toString()
        }
        close.onClick {
            dispatcher?.onMessageCloseClick(scope)
            onCloseClick?.invoke(this)
        }
        getCode.onClick {
            dispatcher?.onMessageSendCodeClick(scope)
            // The dispatcher is notified before this check, so it also sees rejected clicks; with
            // maxLength 4, typing 3 characters shows the prompt and sends nothing.
            if (accMid.length() < accMid.maxLength) {
                toast(R.string.pppc_risk_verify_prompt_phone)
                return@onClick
            }
            riskScope.launch {
                val api = RiskCtrl.create(MessageServer::class.java)
                // prefix.toString() makes the + a String concatenation of the full account.
                val sendResult = api.sendCode(nonce, (prefix.toString() + accountText + suffix))
                if (sendResult.success) {
                    // Only a successful send starts the countdown, and startTimeDown ignores the
                    // call if one is already running.
                    startTimeDown(this@CodeVerifyDialog, 60)
                } else {
                    this@CodeVerifyDialog.toast(sendResult.info)
                }
            }
        }
        next.onClick {
            if (codeText.isEmpty()) {
                toast(R.string.pppc_risk_verify_prompt_code)
                return@onClick
            }
            riskScope.launch {
                val api = RiskCtrl.create(MessageServer::class.java)
                val checkResult = api.check(nonce, codeText)
                if (checkResult.success) {
                    // dismiss is wrapped in mainScope while onResult is called directly from the
                    // riskScope coroutine.
                    mainScope { dismiss() }
                    onResult?.invoke(checkResult)
                } else {
                    this@CodeVerifyDialog.toast(checkResult.info)
                }
            }
        }
    }

    private fun changeFocusBackground(view: View, focus: Boolean) {
        view.setBackgroundResource(
            if (focus) {
                R.drawable.pppc_risk_input_focus
            } else {
                R.drawable.pppc_risk_input_normal
            }
        )
    }


    /**
     * Rewrites every view from state on each call. The radio selection follows safePhone and the
     * unselected option is also disabled. The send button also needs a non-empty account and an
     * idle shared countdown, so timeDown 5 keeps it disabled even with text entered.
     */
    override fun onStateChanged() {
        phoneRadio.isEnabled = safePhone
        phoneRadio.isSelected = safePhone
        emailRadio.isEnabled = !safePhone
        emailRadio.isSelected = !safePhone
        next.isEnabled = codeText.isNotEmpty()
        getCode.isEnabled = getCodeEnable && accountText.isNotEmpty() && timeDownIdle
        getCode.text = getCodeText
        accPre.text = prefix
        accPost.text = suffix
        accMid.inputType = if (safePhone) {
            InputType.TYPE_CLASS_NUMBER
        } else {
            InputType.TYPE_CLASS_TEXT
        }
        // The comparisons skip setText when the view already matches, since setText would fire the
        // text listener again and move the cursor.
        if (accountText != accMid.text.toString()) {
            accMid.setText(accountText)
        }
        code.inputType = if (safePhone) {
            InputType.TYPE_CLASS_NUMBER
        } else {
            InputType.TYPE_CLASS_TEXT
        }
        if (codeText != code.text.toString()) {
            code.setText(codeText)
        }
        accMidParent.setBackgroundResource(
            if (accountFocus) {
                R.drawable.pppc_risk_input_focus
            } else {
                R.drawable.pppc_risk_input_normal
            }
        )
        codeParent.setBackgroundResource(
            if (codeFocus) {
                R.drawable.pppc_risk_input_focus
            } else {
                R.drawable.pppc_risk_input_normal
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the initial state once the content views exist.
        onStateChanged()
    }

    override fun onShowing() {
        // Registering refreshes every label at once, so a dialog opened mid-countdown shows the
        // remaining seconds right away.
        attachTimeDown(this)
        dispatcher?.onMessageStart()
    }

    override fun onClosing() {
        detachTimeDown(this)
        dispatcher?.onMessageEnd()
    }

    companion object {
        // Remaining seconds of the resend countdown shared by all open dialogs
        @Volatile
        private var timeDown: Long = 0
        private val timeDownIdle: Boolean
            get() = timeDown <= 0
        /**
         * Weak references let a dialog that was never detached still be collected; every access is
         * guarded by synchronized(refs).
         */
        private val refs = mutableListOf<WeakReference<CodeVerifyDialog>>()

        fun eachDialog(block: CodeVerifyDialog.() -> Unit) {
            // A copy is taken under the lock so the block runs without holding it, and cleared
            // references are skipped.
            synchronized(refs) { refs.toList() }.forEach {
                it.get()?.let { dialog ->
                    block(dialog)
                }
            }
        }

        @Synchronized
        fun startTimeDown(dialog: CodeVerifyDialog, second: Long = 60) {
            // Ignores non-positive lengths and any start while seconds remain; @Synchronized
            // serializes this check and the assignment below.
            if (second <= 0 || !timeDownIdle) return
            timeDown = second
            // Passing true updates labels without adding the dialog to refs again.
            attachTimeDown(dialog, true)
            riskScope.launch {
                // Disables the button in every registered dialog.
                eachDialog { getCodeEnable = false }
                // With 60 seconds, labels show "60s", then one second later "59s", and so on down
                // to "1s"; after that the value reaches 0, the loop ends and the final call
                // restores the get-code text and enables the button.
                while (timeDown > 0) {
                    attachTimeDown(dialog, true)
                    delay(1000)
                    timeDown -= 1
                }
                attachTimeDown(dialog, true)
            }
        }

        fun attachTimeDown(dialog: CodeVerifyDialog, exist: Boolean = false) {
            // onShowing passes false, so a dialog shown twice is listed twice; detachTimeDown
            // removes every entry for it.
            if (!exist) {
                synchronized(refs) { refs.add(WeakReference(dialog)) }
            }
            eachDialog {
                if (timeDown > 0) {
                    getCodeText = "${timeDown}s"
                } else {
                    getCodeText = context.getString(R.string.pppc_risk_verify_get_code)
                    getCodeEnable = true
                }
            }
        }

        private fun detachTimeDown(dialog: CodeVerifyDialog) {
            // Cleared references return null, never equal the dialog, and stay in the list.
            synchronized(refs) { refs.removeAll { it.get() == dialog } }
        }
    }
}
