/*
 * A popup text-input API. The caller sets its content from a layout or a view, binds the editing
 * field and an action view, syncs text from a source TextView, then shows and dismisses it. The
 * companion's invoke builds the dialog-based implementation. The ID constants name the popup's
 * editor, action button, password toggle and clear button.
 */
package com.dalmeto.sdk.util.widget.floatedit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.dalmeto.sdk.util.R
import com.dalmeto.sdk.util.widget.floatedit.impl.FloatInputDialogImpl

/**
 *Des : 悬浮输入框API封装
 */
interface FloatInput {
    val context: Context
    val window: Window?
    val layoutInflater: LayoutInflater
    val editText: EditText
    var clearEnable: Boolean
    var pwdSwitchEnable: Boolean

    fun setEditText(editText: EditText)
    fun setContentView(view: View, block: FrameLayout.LayoutParams.() -> Unit = {})
    fun show()
    fun dismiss()
    fun onCreate(block: FloatInput.() -> Unit)
    fun <T : View> findViewById(@IdRes id: Int): T?
    fun setOnAction(onActionClick: () -> Unit)
    fun setActionView(actionView: View)
    /**
     * FloatEditText calls this with itself as the source, after applying its flags and setup block
     * and just before show().
     */
    fun syncWith(source: TextView, onSynchronized: (EditText.() -> Unit)? = null)
    fun setContentView(@LayoutRes layoutId: Int)
    companion object {
        @JvmField
        val ID_EDIT = R.id.pppc_util_floating_input
        @JvmField
        val ID_ACTION = R.id.pppc_util_floating_action
        @JvmField
        val ID_PWD = R.id.pppc_util_pwd_switch
        @JvmField
        val ID_CLEAR = R.id.pppc_util_clear
        // Lets FloatInput(context) read like a constructor, as in FloatEditText's lazy input.
        operator fun invoke(context: Context): FloatInput =
                FloatInputDialogImpl(context)
    }
}
