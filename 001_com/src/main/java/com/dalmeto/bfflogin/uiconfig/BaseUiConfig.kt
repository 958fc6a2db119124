package com.dalmeto.bfflogin.uiconfig

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.DrawableRes
import com.dalmeto.sdk.util.context as appContext

/**
 * Base of a login look: holds the game's [UiConfigEntity] and turns its file paths and color
 * strings into drawables and colors, falling back to the built-in resources.
 */
open class BaseUiConfig {
    var config: UiConfigEntity = UiConfigEntity()

    val context: Context
        get() = appContext

    fun drawableOr(path: String?, @DrawableRes def: Int): Drawable =
        path.drawableOr { getDrawable(def) }!!

    fun String?.drawableOr(def: () -> Drawable?): Drawable? =
        (if (isNullOrEmpty()) null else Drawable.createFromPath(this)) ?: def()

    fun colorOrValue(color: String?, def: Long): Int = colorOrValue(color, def.toInt())

    fun colorOrValue(color: String?, def: Int): Int =
        if (color.isNullOrEmpty()) def else runCatching { Color.parseColor(color) }.getOrDefault(def)

    fun getDrawable(@DrawableRes id: Int): Drawable = context.resources.getDrawable(id, context.theme)

    fun stateListDrawable(vararg states: Pair<IntArray, Drawable>): Drawable =
        StateListDrawable().apply { states.forEach { addState(it.first, it.second) } }
}
