package com.dalmeto.sdk.util.context

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.hardware.display.DisplayManager
import android.view.LayoutInflater
import android.view.WindowManager
import com.dalmeto.sdk.util.ui.DesignContext.Companion.createBaseUiContext

/**
 * A context whose resources come from [transform] applied to a copy of the base's resources, so
 * the base context keeps its own metrics and locale. Views inflated from it use those resources.
 */
open class UiAdaptContext(base: Context, transform: Context.() -> Context) : ContextWrapper(base) {

    private val adapted: Context by lazy { base.createBaseUiContext().transform() }

    override fun getResources(): Resources = adapted.resources

    override fun getSystemService(name: String): Any? {
        // The inflater must belong to this context, or it would inflate with the base's resources.
        if (Context.LAYOUT_INFLATER_SERVICE == name) {
            return LayoutInflater.from(baseContext).cloneInContext(this)
        }
        return super.getSystemService(name)
    }
}

fun Context.adaptContext(block: Context.() -> Context): Context = UiAdaptContext(this, block)

val Context.displayManager: DisplayManager
    get() = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager

val Context.windowManager: WindowManager
    get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager
