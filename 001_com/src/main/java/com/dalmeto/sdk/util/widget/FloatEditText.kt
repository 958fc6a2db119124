/*
 * Provides an EditText that can stop taking focus and open a floating input dialog when clicked.
 * Whether it does so depends on floatImOrientation and the current screen orientation, and
 * onStateChanged applies that choice. Both values are held through rememberState. Orientation is
 * refreshed on attach and on configuration changes. The dialog is built on first use and synced
 * with this view. onFloatImContent then customises it, by default setting an action that moves
 * focus onward.
 */
package com.dalmeto.sdk.util.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import com.dalmeto.sdk.util.R
import com.dalmeto.sdk.util.Windows
import com.dalmeto.sdk.util.dialog.FloatingInputScope
import com.dalmeto.sdk.util.dialog.XFloatingInput
import com.dalmeto.sdk.util.showIm
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState

/**
 * floatImOrientation the float im orientation,only of use it in float input. see FLOAT_XXX.
 */
class FloatEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr), ViewState {

    companion object {
        /**
         * if the current orientation is landscape then it becomes floatIm
         */
        const val FLOAT_LANDSCAPE = 0

        /**
         * if the current orientation is portrait then it becomes floatIm
         */
        const val FLOAT_PORTRAIT = 1

        /**
         * regardless of orientation,it becomes floatIm.
         */
        const val FLOAT_ALL = 2

        /**
         * regardless of orientation,it becomes not floatIm.
         */
        const val FLOAT_NONE = -1
    }

    /**
     * If you have your own EditText for float Im, you can customize it.
     * default actionView is R.id.pppc_util_floating_action(Im view)
     */
    var onFloatImContent: ((FloatingInputScope, XFloatingInput) -> Unit)? = { scope, input ->
        scope.onAction = defaultOnAction(scope, input)
    }

    /**
     * the float im orientation
     */
    var floatImOrientation: Int by rememberState(this, FLOAT_LANDSCAPE)

    /**
     * The starting value is read from the current window orientation.
     */
    private var orientation: Int by rememberState(this) {
        getCurrentOrientation()
    }

    private fun getCurrentOrientation(): Int =
        if (Windows.isPortrait(context)) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE

    /**
     * Created only on the first click that shows it. The builder block runs with the scope as
     * receiver and the XFloatingInput as it, so a null onFloatImContent leaves onAction unset.
     */
    private val input by lazy {
        XFloatingInput(context) {
            syncWith(this@FloatEditText)
            onFloatImContent?.invoke(this, it)
        }
    }

    /**
     * Closes the dialog, then looks up nextFocusForwardId from the root view. A focusable-in-touch
     * EditText gets focus and the keyboard; any other view is clicked. If no view is found,
     * nothing happens after dismissal.
     */
    fun defaultOnAction(scope: FloatingInputScope, input: XFloatingInput): (() -> Unit) = {
        scope.dismiss()
        val view = rootView.findViewById<View>(nextFocusForwardId)
        if (view != null) {
            if (view is EditText && view.isFocusableInTouchMode) {
                view.requestFocus()
                view.showIm()
            } else {
                view.performClick()
            }
        }
    }

    init {
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.FloatEditText,
            defStyleAttr, 0
        )
        // The XML default matches the property's default, so a view without the attribute floats
        // only in landscape.
        floatImOrientation =
            ta.getInt(R.styleable.FloatEditText_floatImOrientation, FLOAT_LANDSCAPE)
        ta.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Orientation may have changed between construction and attach, so it is read again here.
        orientation = getCurrentOrientation()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        orientation = newConfig.orientation
    }

    override fun onStateChanged() {
        println("$this" + "orientation=$orientation")
        // Example: FLOAT_PORTRAIT in portrait matches the second branch and floats. FLOAT_ALL
        // reaches the else branch and floats in any orientation. An unknown value such as 5 also
        // reaches else, fails the FLOAT_ALL check and stays a normal field.
        if (floatImOrientation != FLOAT_NONE && when (floatImOrientation) {
                FLOAT_LANDSCAPE -> orientation == Configuration.ORIENTATION_LANDSCAPE
                FLOAT_PORTRAIT -> orientation == Configuration.ORIENTATION_PORTRAIT
                else -> floatImOrientation == FLOAT_ALL
            }
        ) {
            // Without focus, a touch neither focuses the field nor brings up the keyboard, so the
            // click listener opens the floating dialog instead.
            super.setFocusable(false)
            super.setFocusableInTouchMode(false)
            setOnClickListener {
                input.show()
            }
        } else {
            // Restores normal editing and removes the listener that opened the dialog.
            super.setFocusable(true)
            super.setFocusableInTouchMode(true)
            setOnClickListener(null)
        }
    }
}
