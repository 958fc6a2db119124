/*
 * Wraps an EditText, inflated from a layout, with a clear button and a password show/hide toggle,
 * and keeps the text, input type and the two enable flags as remembered state properties. Typed
 * text flows from the EditText listener into text, and the toggle and clear clicks change
 * inputType and text. onStateChanged, the ViewState hook, pushes those properties back into the
 * child views and sets the visibility of both buttons.
 */
package com.dalmeto.sdk.util.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.Selection
import android.text.Spannable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.dalmeto.sdk.util.R
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.onFocusChanged
import com.dalmeto.sdk.util.onTextChanged
import com.dalmeto.sdk.util.visible
import com.dalmeto.sdk.util.internal.view.autoFind
import com.dalmeto.sdk.util.ui.sp
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState

class XEditLayout @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), ViewState {
    companion object {
        /**
         * These hex literals exceed Int range, so Kotlin reads them as Long; toInt() keeps the
         * ARGB bits as a negative Int colour.
         */
        const val COLOR_TEXT = 0xFF333333.toInt()
        const val COLOR_HINT = 0xFFC1C1C1.toInt()

        private const val VISIBLE = 0x10
        private const val PASSWORD: Int = 0x80
        private const val VISIBLE_PASSWORD = 0x90
    }

    private val editText: EditText by autoFind { findViewById<EditText>(R.id.pppc_util_input) }
    private val clear: ImageView by autoFind { findViewById<ImageView>(R.id.pppc_util_clear) }
    private val pwdSwitch: ImageView by autoFind { findViewById<ImageView>(R.id.pppc_util_pwd_switch) }
    var text: CharSequence by rememberState<CharSequence>("")
    /**
     * Both callbacks stay null until registered, so a click only does its own work until then.
     */
    private var onPwdSwitchClick: ((view: View, isPwdVisible: Boolean) -> Unit)? = null
    private var onClearClick: ((view: View) -> Unit)? = null
    var clearTextEnable: Boolean by rememberState(true)
    var showHidePasswordEnable: Boolean by rememberState(false)
    var inputType: Int by rememberState(0)

    var pwdSwitchDrawable: Drawable?
        get() = pwdSwitch.drawable
        set(value) = pwdSwitch.setImageDrawable(value)

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.pppc_util_xeditlayout, this)
        // Copies every edit into text; onStateChanged compares the two strings before calling
        // setText, so the value is not pushed back on each keystroke.
        editText.onTextChanged { this.text = it.toString() }
        val ta = context.obtainStyledAttributes(attrs, R.styleable.XEditLayout, defStyleAttr, 0)
        text = ta.getText(R.styleable.XEditLayout_android_text) ?: ""

        inputType = ta.getInt(R.styleable.XEditLayout_android_inputType, InputType.TYPE_CLASS_TEXT)
        val textAppearance = ta.getResourceId(R.styleable.XEditLayout_android_textAppearance, 0)
        if (textAppearance != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            editText.setTextAppearance(textAppearance)
        }

        // getDimension returns pixels, so the size must be applied with the PX unit.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ta.getDimension(R.styleable.XEditLayout_android_textSize, context.sp(14f)))
        editText.setTextColor(ta.getColor(R.styleable.XEditLayout_android_textColor, COLOR_TEXT))
        editText.hint = ta.getText(R.styleable.XEditLayout_android_hint)
        editText.setHintTextColor(ta.getColor(R.styleable.XEditLayout_android_textColorHint, COLOR_HINT))
        editText.maxLines = ta.getInt(R.styleable.XEditLayout_android_maxLines, 1)
        val switchPwdDrawable = ta.getDrawable(R.styleable.XEditLayout_showHidePasswordDrawable)
        // Defaults to whether the PASSWORD bit is set: 0x81 and 0x91 give true, 0x01 gives false.
        showHidePasswordEnable = ta.getBoolean(R.styleable.XEditLayout_showHidePasswordEnable,
                inputType and PASSWORD != 0)
        clearTextEnable = ta.getBoolean(R.styleable.XEditLayout_clearTextEnable, true)
        ta.recycle()

        pwdSwitch.setImageDrawable(switchPwdDrawable ?: defaultSwitchDrawable())
        // Toggles between hidden and visible password variations, keeping the other input type bits
        pwdSwitch.onClick {
            // The callback receives the state before the toggle. Example: 0x81 is hidden,
            // typeNoPwd is 0x01, and the result is 0x91; 0x91 is visible and goes back to 0x81.
            val isPwdVisibleBeforeClick = this.isPwdVisible
            val typeNoPwd = inputType and VISIBLE_PASSWORD.inv()
            onPwdSwitchClick?.invoke(pwdSwitch, isPwdVisibleBeforeClick)
            inputType = if (isPwdVisibleBeforeClick)
                typeNoPwd or PASSWORD
            else
                typeNoPwd or VISIBLE_PASSWORD
        }
        clear.onClick {
            text = ""
            onClearClick?.invoke(clear)
        }
    }

    private fun defaultSwitchDrawable(): Drawable {
        val drawable = StateListDrawable()
        // A StateListDrawable uses the first state that matches, and the empty set matches
        // everything, so the activated entry must come first.
        drawable.addState(intArrayOf(android.R.attr.state_activated), resources.getDrawable(R.drawable.pppc_util_pwd_visible))
        drawable.addState(intArrayOf(), resources.getDrawable(R.drawable.pppc_util_pwd_dots))
        return drawable
    }

    override fun onStateChanged() {
        // Skipping setText when the strings are equal avoids re-firing the text listener and
        // moving the cursor.
        if (text.toString() != editText.text.toString()) editText.setText(text)
        // Assigning inputType can reset the cursor, so the selection is saved here and restored
        // after it.
        val start = Selection.getSelectionStart(editText.text)
        val end = Selection.getSelectionEnd(editText.text)
        editText.inputType = inputType
        Selection.setSelection(editText.text as Spannable, start, end)

        if (clearTextEnable) {
            clear.visible = text.isNotEmpty()
        } else {
            clear.visible = false
        }
        // Activated selects the visible image in the default StateListDrawable.
        pwdSwitch.isActivated = isPwdVisible
        pwdSwitch.visible = showHidePasswordEnable
    }

    // Visible when the input is not a password at all or is a visible password
    val isPwdVisible: Boolean
        get() {
            // Masking with 0x90 keeps the password bits: 0x01 gives 0, which counts as visible,
            // 0x91 gives 0x90, also visible, and 0x81 gives 0x80, which is hidden.
            val i = inputType and VISIBLE_PASSWORD
            return i == 0 || i == VISIBLE_PASSWORD
        }

    fun onTextChanged(block: (Editable) -> Unit) {
        editText.onTextChanged(block)
    }

    fun onFocusChanged(block: (Boolean) -> Unit) {
        editText.onFocusChanged(block)
    }

    /**
     * Replaces any earlier callback; it runs before inputType is toggled.
     */
    fun onPwdSwitchClick(block: (view: View, isPwdVisible: Boolean) -> Unit) {
        onPwdSwitchClick = block
    }

    /**
     * Replaces any earlier callback; it runs after text has been set to empty.
     */
    fun onClearClick(block: (View) -> Unit) {
        onClearClick = block
    }
}
