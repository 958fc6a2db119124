/*
 * Shows an input field in a borderless dialog pinned to the bottom of the screen, full width and
 * undimmed, with the soft keyboard raised. Callers configure it through the FloatInput setters and
 * an onCreate block, then call show(), which builds the content, looks up the optional clear,
 * password-switch and action views by ID and wires their clicks. When a source TextView was given
 * to syncWith, its text and styling are copied in on show, and every edit is written back to it
 * and to editorContent. onStateChanged renders editorContent and passwordActivated onto the views.
 */
package com.dalmeto.sdk.util.widget.floatedit.impl

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.dalmeto.sdk.util.R
import com.dalmeto.sdk.util.Views
import com.dalmeto.sdk.util.Windows
import com.dalmeto.sdk.util.hideIm
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.showIm
import com.dalmeto.sdk.util.ui.UiAdapt
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberAlways
import com.dalmeto.sdk.util.ui.rememberState
import com.dalmeto.sdk.util.widget.floatedit.FloatInput
import java.lang.ref.WeakReference

class FloatInputDialogImpl(context: Context)
    : FloatInput, ViewState {
    private val dialog = Dialog(UiAdapt.adapt(context.localize(), 390))
    private val textWatcher = FloatingTextWatcher()

    /**
     * The default content inflates the bundled layout. A block set through onCreate(block)
     * replaces this, so it must set the content itself, or the ID lookups in show() find nothing.
     */
    private var onCreate: FloatInput.() -> Unit = {
        setContentView(R.layout.pppc_util_float_input)
    }

    private var _editText: EditText? = null
    private var actionView: View? = null
    private var clearView: View? = null
    private var pwdSwitchView: View? = null
    /**
     * Defaults to closing the dialog; setOnAction replaces this handler rather than adding to it.
     */
    private var onActionClick: (() -> Unit)? = { dismiss() }

    /**
     * Held weakly so the dialog does not keep the source view alive; source yields null once it
     * has been collected, and syncing is then skipped.
     */
    private var toSyncView: WeakReference<TextView>? = null
    private var onSynchronized: ((EditText) -> Unit)? = null

    override var clearEnable: Boolean = false

    override var pwdSwitchEnable: Boolean = false

    internal var editorContent: CharSequence by rememberAlways("")

    private var passwordActivated: Boolean by rememberState(false)

    override val window: Window = dialog
        .window!!

    /**
     * Android requires window features to be requested before any content is set, so this runs at
     * construction.
     */
    init {
        window.requestFeature(Window.FEATURE_NO_TITLE)
        Windows.layoutNoLimits(window)
    }

    override val context: Context get() = dialog.context

    private val source get() = toSyncView?.get()

    override val layoutInflater: LayoutInflater get() = dialog.layoutInflater

    override fun onCreate(block: FloatInput.() -> Unit) {
        this.onCreate = block
    }

    /**
     * A view passed to setEditText wins; otherwise the EditText with ID_EDIT is looked up in the
     * window on every access, so content must be set first.
     */
    override val editText: EditText
        get() = requireNotNull(_editText ?: findViewById<EditText>(ID_EDIT)!!) {
            "setEditText no invocation, " +
                    "or unspecified a EditText with id FloatingInput.ID_EDIT"
        }

    override fun setEditText(editText: EditText) {
        this._editText = editText
    }

    override fun setActionView(actionView: View) {
        this.actionView = actionView
    }

    override fun setOnAction(onActionClick: () -> Unit) {
        this.onActionClick = onActionClick
    }

    override fun <T : View> findViewById(id: Int): T = window.findViewById(id)

    override fun setContentView(layoutId: Int) {
        // Passing the content frame as parent lets the root's layout_ attributes be read into
        // layout params, while false leaves attaching to setContentView.
        val view = layoutInflater.inflate(
            layoutId,
            findViewById(android.R.id.content),
            false
        )
        setContentView(view)
    }

    override fun setContentView(
        view: View, block: FrameLayout.LayoutParams.() -> Unit
    ) {
        // Keeps the view's own FrameLayout params if it has them, else full width (-1) and
        // wrap-content height (-2). Gravity is forced to bottom before block runs, so block may
        // still change it.
        val lp = view.layoutParams as? FrameLayout.LayoutParams
            ?: FrameLayout.LayoutParams(-1, -2)
        lp.gravity = Gravity.BOTTOM
        block(lp)
        window.setContentView(view, lp)
    }

    override fun syncWith(source: TextView, onSynchronized: ((EditText) -> Unit)?) {
        this.toSyncView = WeakReference(source)
        this.onSynchronized = onSynchronized
    }

    override fun onStateChanged() {
        val editText = editText
        if (editText.text != editorContent) {
            editText.setText(editorContent)
        }
        if (pwdSwitchEnable) {
            // passwordActivated true shows the text plainly and false masks it; the caret is then
            // placed at the end of editorContent.
            editText.transformationMethod = if (passwordActivated)
                HideReturnsTransformationMethod.getInstance()
            else
                PasswordTransformationMethod.getInstance()
            editText.setSelection(editorContent.length)
        }
        pwdSwitchView?.let { Views.setVisible(it, pwdSwitchEnable) }
        pwdSwitchView?.isActivated = passwordActivated
        // The clear view appears only when enabled and there is text, e.g. it stays hidden for an
        // empty editor even with clearEnable true.
        clearView?.let { Views.setVisible(it, clearEnable && editorContent.isNotEmpty()) }
    }

    override fun show() {
        // This must run first, because every findViewById below searches the content it installs.
        onCreate.invoke(this)
        pwdSwitchView = findViewById<View>(ID_PWD)
        pwdSwitchView?.let { Views.onClick(it) { passwordActivated = !passwordActivated } }
        clearView = findViewById<View>(ID_CLEAR)
        clearView?.let { Views.onClick(it) { editorContent = "" } }
        clearView = findViewById(ID_CLEAR)
        // an explicitly set action view takes precedence over the layout's ID_ACTION view
        val actionView: View? = this.actionView ?: findViewById(ID_ACTION)
        actionView?.let { Views.onClick(it) { onActionClick?.invoke() } }
        resetWindowLayout()
        // Focus, keyboard and source syncing wait until the dialog is actually shown, when the
        // EditText is attached to a visible window.
        dialog.setOnShowListener {
            editText.run {
                requestFocus()
                showIm()
                applyDefaultAttributes(this)
                syncWithSourceView(this, source)
            }
        }
        dialog.show()
        onStateChanged()
    }

    override fun dismiss() {
        dialog.dismiss()
    }

    private fun applyDefaultAttributes(editText: EditText) {
        editText.setSingleLine(true)
        editText.setMaxLines(1)
        editText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
    }

    private fun syncWithSourceView(editText: EditText, source: TextView?) {
        if (source == null) return
        editText.setTextColor(source.textColors)
        editText.setHintTextColor(source.hintTextColors)
        editText.setLinkTextColor(source.linkTextColors)
        editText.setText(source.text)
        editText.hint = source.hint
        editText.inputType = source.inputType
        editText.transformationMethod = source.transformationMethod

        if (editText.text.isNotEmpty()) {
            editText.setSelection(editText.text.length)
        }

        // The textCursorDrawable accessors exist only from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            editText.textCursorDrawable = source.textCursorDrawable
        }
        // Runs after the copies so the callback can override any copied attribute.
        this.onSynchronized?.invoke(editText)
        // The same watcher instance is reused on every show, so it is removed first to avoid
        // registering it twice; its block is swapped for one bound to the current source.
        editText.removeTextChangedListener(textWatcher)
        // Added after the setText above, so the initial copy is not written back to the source.
        editText.addTextChangedListener(textWatcher.onTextChanged {
            source.text = editText.text
            editorContent = editText.text
        })
    }

    private fun resetWindowLayout() {
        window.decorView.run {
            // Tapping anywhere on the window's decor view hides the keyboard.
            Views.onClick(this) {
                editText.hideIm()
            }
        }
        // ADJUST_RESIZE shrinks the window above the keyboard, keeping the bottom-gravity content
        // visible.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.setDimAmount(0f)
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_DIM_BEHIND
                    or WindowManager.LayoutParams.FLAG_BLUR_BEHIND
        )
        window.setLayout(-1, -2)
        window.setGravity(Gravity.BOTTOM)
    }

    /**
     * One instance per dialog whose callback is replaced, not stacked; only afterTextChanged
     * forwards, passing the final Editable.
     */
    private class FloatingTextWatcher : TextWatcher {
        @Volatile
        private var block: ((Editable) -> Unit)? = null

        fun onTextChanged(block: (Editable) -> Unit): FloatingTextWatcher {
            this.block = block
            return this
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable) {
            block?.invoke(s)
        }

    }
}
