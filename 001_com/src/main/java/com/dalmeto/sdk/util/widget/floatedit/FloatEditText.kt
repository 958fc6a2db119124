/*
 * An EditText that, when floatImOrientation matches the current screen orientation, stops taking
 * focus and instead opens a FloatInput popup on click, copying its settings and text into it. The
 * constructor reads the float mode, the next-target id and the clear and password-switch flags
 * from XML attributes. onAttachedToWindow and onConfigurationChanged keep orientation current, and
 * onStateChanged chooses between floating and normal input. The popup is built lazily on the first
 * click, and setUpFloatInput lets callers configure it, by default setting DEFAULT_ACTION as its
 * action.
 */
package com.dalmeto.sdk.util.widget.floatedit

import android.content.Context
import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import com.dalmeto.sdk.util.R
import com.dalmeto.sdk.util.Windows
import com.dalmeto.sdk.util.showIm
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState

/**
 * Des : 浮动编辑框
 */
class FloatEditText : EditText, ViewState {
    /**
     * Runs on every click after the clear and password flags are copied and before syncWith. A
     * block passed to setUpFloatInput replaces the default, so it must call setOnAction itself to
     * keep DEFAULT_ACTION.
     */
    private var setUpFloatInput: (FloatInput.() -> Unit) = { setOnAction(DEFAULT_ACTION) }
    /**
     * Lazy, so the popup is only created when floating mode is first clicked.
     */
    private val input: FloatInput by lazy { FloatInput(context) }
    /**
     * Seeded from the screen at construction, then refreshed on attach and on configuration
     * changes.
     */
    private var orientation by rememberState {
        currentOrientation
    }
    /**
     * Maps the Windows portrait check to the Configuration constants, so it compares directly with
     * newConfig.orientation.
     */
    private val currentOrientation: Int
        get() = if (Windows.isPortrait(context)) ORIENTATION_PORTRAIT else ORIENTATION_LANDSCAPE

    var floatImOrientation by rememberState(FLOAT_LANDSCAPE)
    var floatNextActionId: Int = NO_ID
    var floatClearEnable: Boolean = false        //输入框是否显示清除按钮
    var floatPasswordSwitchEnable: Boolean = false       //密码输入框时,是否可以显示/隐藏切换密码

    /**
     * 设置FloatInput封装
     */
    fun setUpFloatInput(block: (FloatInput.() -> Unit)) {
        this.setUpFloatInput = block
    }

    override fun getView(): View {
        return super.getView()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        android.R.attr.editTextStyle
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val typedArray =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.FloatEditText,
                defStyleAttr,
                0
            )
        // Defaults to FLOAT_LANDSCAPE, so without the attribute floating input is used only in
        // landscape.
        floatImOrientation = typedArray.getInt(
            R.styleable.FloatEditText_floatImOrientation,
            FLOAT_LANDSCAPE
        )
        floatNextActionId = typedArray.getResourceId(
            R.styleable.FloatEditText_floatNextActionId,
            NO_ID
        )
        floatClearEnable = typedArray.getBoolean(R.styleable.FloatEditText_floatClearEnable, false)
        floatPasswordSwitchEnable =
            typedArray.getBoolean(R.styleable.FloatEditText_floatPasswordSwitchEnable, false)
        typedArray.recycle()
    }

    /**
     * 状态变化时,根据屏幕方向切换悬浮输入模式或普通输入模式
     */
    override fun onStateChanged() {
        // Example: FLOAT_PORTRAIT with orientation ORIENTATION_PORTRAIT gives true. Any mode value
        // other than the four constants gives false, which means normal editing.
        val orientationArrived = when (floatImOrientation) {
            FLOAT_NONE -> false
            FLOAT_LANDSCAPE -> orientation == ORIENTATION_LANDSCAPE
            FLOAT_PORTRAIT -> orientation == ORIENTATION_PORTRAIT
            FLOAT_ALL -> true
            else -> false
        }

        if (orientationArrived) {
            // Focus is cleared first so the field does not stay focused once it is no longer
            // focusable. Taps then reach the click listener instead of placing a cursor.
            clearFocus()
            super.setFocusable(false)
            super.setFocusableInTouchMode(false)
            setOnClickListener {
                //同步配置到输入框中
                input.run {
                    clearEnable = floatClearEnable
                    pwdSwitchEnable = floatPasswordSwitchEnable
                    setUpFloatInput.invoke(this)
                    syncWith(this@FloatEditText)
                    show()
                }
            }
        } else {
            // Normal mode restores focusability and removes any click listener on this view, so
            // taps edit in place.
            super.setFocusable(true)
            super.setFocusableInTouchMode(true)
            setOnClickListener(null)
        }
    }

    /**
     * 默认动作:关闭悬浮输入框,并转到下一个控件
     */
    val DEFAULT_ACTION: () -> Unit = {
        input.dismiss()
        if (floatNextActionId != NO_ID) {
            // The lookup starts at the root view, so the target can be anywhere in the same view
            // hierarchy.
            val nextAction = rootView.findViewById<View>(floatNextActionId)
            if (nextAction != null) {
                when {
                    // A plain EditText that is focusable in touch mode gets focus and the
                    // keyboard. Any other enabled view, including another FloatEditText, is
                    // clicked instead. A disabled target gets no action.
                    nextAction !is FloatEditText && nextAction is EditText && nextAction.isFocusableInTouchMode -> {
                        nextAction.requestFocus()
                        nextAction.showIm()
                    }
                    nextAction.isEnabled -> nextAction.performClick()
                }
            }
        }
    }

    /**
     * 载入当前屏幕方向
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Read again here because the orientation may have changed while the view was detached.
        orientation = currentOrientation
    }

    /**
     * 屏幕方向改变时,重新加载当前屏幕方向
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        orientation = newConfig.orientation
    }

    companion object {
        /**
         * Values of the floatImOrientation attribute: FLOAT_NONE never floats and FLOAT_ALL always
         * does.
         */
        const val FLOAT_NONE = -1
        const val FLOAT_LANDSCAPE = 0
        const val FLOAT_PORTRAIT = 1
        const val FLOAT_ALL = 2
    }
}
