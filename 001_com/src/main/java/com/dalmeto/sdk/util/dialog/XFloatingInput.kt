/*
 * Shows a bottom-anchored, undimmed dialog holding a single-line EditText that mirrors a source
 * TextView. show() sets the layout first and then runs the content builder, so the builder can see
 * the inflated views and set source, actionView, onAction or onSynchronized before they are read.
 * After that it configures the window, wires the action view and copies the source's text,
 * colours, hint, selection and input type. It then applies single-line defaults and attaches a
 * watcher that writes every edit back to the source. Finally it shows the dialog and raises the
 * keyboard.
 */
package com.dalmeto.sdk.util.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo

import com.dalmeto.sdk.util.R
import com.dalmeto.sdk.util.Views
import com.dalmeto.sdk.util.Windows
import com.dalmeto.sdk.util.dialog.impl.FloatingInputScopeDialogImpl
import com.dalmeto.sdk.util.hideIm
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.showIm
import com.dalmeto.sdk.util.ui.UiAdapt

/**
 * Dialog-based floating input, pushed up when the soft keyboard pops up
 */
class XFloatingInput(
    context: Context,
    val content: FloatingInputScope.(XFloatingInput) -> Unit = {},
) {

    /** ID so we can easily identify this view */
    companion object {
        @JvmField
        val ID_EDIT: Int = R.id.pppc_util_floating_input
    }

    private val dialog = Dialog(UiAdapt.adapt(context.localize(), 390))

    // Asserts a non-null window and throws NullPointerException if the dialog has none.
    private val window get() = dialog.window!!

    private val scopeImpl = FloatingInputScopeDialogImpl(dialog)

    val scope: FloatingInputScope get() = scopeImpl

    private val textWatcher = FloatingTextWatcher()

    init {
        // Android requires requestFeature before any content is set. Running it in init puts it
        // ahead of show's setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        Windows.layoutNoLimits(window)
    }

    fun show() {
        scope.setContentView(R.layout.pppc_util_xfi_layout)
        content(scope, this)
        resetWindowLayout()
        // onAction is read at click time, so replacing it later still takes effect.
        scope.actionView()?.let { view -> Views.onClick(view) { scope.onAction?.invoke() } }
        syncWithSourceView()
        applyDefaultAttributes()
        scope.editText.apply {
            // One watcher instance is reused. Removing it first keeps repeated show() calls from
            // registering it twice.
            removeTextChangedListener(textWatcher)
            addTextChangedListener(
                textWatcher.onTextChanged {
                    // Each change copies the edit text's whole content into the source.
                    scope.source?.text = text
                }
            )
        }
        scope.show()
        scope.editText.showIm()
    }

    fun dismiss() = scope.dismiss()

    // This runs after syncWithSourceView, so these settings override the inputType and imeOptions
    // copied from the source.
    private fun applyDefaultAttributes() = scope.editText.let { editText ->
        editText.setSingleLine(true)
        editText.maxLines = 1
        editText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
    }

    private fun resetWindowLayout() = window.run {
        // A tap anywhere on the decor view hides the keyboard.
        Views.onClick(decorView) { scope.editText.hideIm() }
        // STATE_VISIBLE requests the keyboard when the window gains focus. ADJUST_RESIZE shrinks
        // the window so the input stays above the keyboard.
        setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        setBackgroundDrawableResource(android.R.color.transparent)
        setDimAmount(0f)
        clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND or
            WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
        // Sets MATCH_PARENT width and WRAP_CONTENT height, so the input spans the full width at
        // the bottom.
        setLayout(-1, -2)
        setGravity(Gravity.BOTTOM)
    }

    private fun syncWithSourceView() {
        // Without a source nothing is copied, and onSynchronized is never called.
        val source = scope.source ?: return
        scope.editText.run {
            setTextColor(source.textColors)
            setHintTextColor(source.hintTextColors)
            setLinkTextColor(source.linkTextColors)
            setText(source.text)
            hint = source.hint
            // a source without a selection reports -1
            setSelection(Selection.getSelectionStart(source.text).coerceAtLeast(0))
            inputType = source.inputType
            // the cursor drawable can only be set from API 29 on
            if (Build.VERSION.SDK_INT >= 29) {
                textCursorDrawable = source.textCursorDrawable
            }
        }
        // Called after copying, so the callback can override any copied attribute.
        scope.onSynchronized?.invoke(scope.editText)
    }

    private class FloatingTextWatcher : TextWatcher {

        @Volatile
        private var block: ((Editable) -> Unit)? = null

        /**
         * Replaces any earlier block and returns this, so the call can be passed straight to
         * addTextChangedListener.
         */
        fun onTextChanged(block: (Editable) -> Unit): FloatingTextWatcher {
            this.block = block
            return this
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(s: Editable) {
            block?.invoke(s)
        }

    }

}
