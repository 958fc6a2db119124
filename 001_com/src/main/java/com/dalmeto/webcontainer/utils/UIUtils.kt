/*
 * Collects UI helpers: status and navigation bar setup and measurement, color parsing, and dp/px
 * conversion. It also builds the navigation-bar buttons and icons, whose taps send their key back
 * to the page through callJs as an onNavBarClick event. The items are JSON objects with type, key,
 * content, icon and color fields. filterNavArray keeps the same two types, "icon" and "button",
 * that configNavIcons renders. The orientation checks mix Configuration and ActivityInfo
 * constants, so a value from the resource configuration or from an activity's requested
 * orientation can be tested with the same functions.
 */
package com.dalmeto.webcontainer.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.bridge.callJs
import com.dalmeto.webcontainer.bridge.onNativeEvent

// ================== UI相关处理 ==================

//沉浸式状态栏
internal fun translucentStatusBar(activity: Activity, isDarkStatusBarBlack: Boolean) {
    val window = activity.window
    // Drawing the system bar backgrounds while clearing the translucent flag lets the transparent
    // statusBarColor take effect, so content shows beneath the bar.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.statusBarColor = Color.TRANSPARENT

    val decor = window.decorView
    // On API 23 and later, isDarkStatusBarBlack picks a preset flag value. Otherwise the layout is
    // fullscreen and stable with the navigation bar hidden. Below API 23 neither set of flags is
    // applied.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // 根据内容的颜色显示对应的状态栏颜色
        if (isDarkStatusBarBlack) {
            decor.systemUiVisibility = 9474
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    val mContentView = window.findViewById(Window.ID_ANDROID_CONTENT) as ViewGroup
    val mChildView = mContentView.getChildAt(0)
}

/**
 * Adds a '#' when none is present, moves a trailing alpha pair to the front through convertRGBA,
 * and falls back to white if parsing throws. For example, "ff000080" becomes "#ff000080" and then
 * "#80ff0000".
 */
internal fun safeParseColor(colorStr: String): Int {
    var safeColorStr = colorStr
    if (!colorStr.contains("#")) {
        safeColorStr = "#" + colorStr
    }

    return try {
        Color.parseColor(convertRGBA(safeColorStr))
    } catch (e: Exception) {
        Color.parseColor("#ffffff")
    }
}

internal fun convertRGBA(feColor: String): String {
    // Strings shorter than 8 characters pass through unchanged. From 8 characters on, the last two
    // characters move to just after '#', turning #RRGGBBAA into Android's #AARRGGBB.
    return if (feColor.length < 8) {
        feColor
    } else {
        val length = feColor.length
        val alpha = feColor.subSequence(length - 2, length)
        val color = feColor.substring(1, length - 2)
        "#" + alpha + color
    }
}

//获取屏幕尺寸
internal fun getScreenSize(context: Context): IntArray {
    // Returns [width, height] in pixels, taken from the default display's metrics.
    val size = IntArray(2)
    val w = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val d = w.defaultDisplay
    val metrics = DisplayMetrics()
    d.getMetrics(metrics)
    val widthPixels = metrics.widthPixels
    val heightPixels = metrics.heightPixels
    size[0] = widthPixels
    size[1] = heightPixels
    return size
}

//获取通知栏高度
internal fun getStatusBarHeightPx(): Int {
    var result = 0
    try {
        // Looks up the platform dimension by name. The result stays 0 when the id is not found or
        // the lookup throws.
        val resourceId = Resources.getSystem().getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )
        if (resourceId > 0) {
            result = Resources.getSystem().getDimensionPixelSize(resourceId)
        }
    } catch (e: Resources.NotFoundException) {
        e.printStackTrace()
    }
    return result
}

// 获取虚拟按键的高度
internal fun getNavigationBarHeight(context: Context): Int {
    var result = 0
    val resources = context.resources
    // The result is 0 when the platform flag is missing or false, or when no navigation_bar_height
    // is found. Even a found height is returned only if isNavigationBarShown confirms the bar is
    // visible.
    var resourceId =
        resources.getIdentifier("config_showNavigationBar", "bool", "android")
    if (resourceId > 0) {
        result = if (resources.getBoolean(resourceId)) {
            resourceId =
                resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else 0
        } else {
            return 0
        }
    }

    return if (isNavigationBarShown(context)) result else 0
}

internal fun isNavigationBarShown(context: Context): Boolean {
    // Only an Activity has views to search, so any other context counts as having no bar. A
    // missing navigationBarBackground view also counts as hidden.
    if (context !is Activity) {
        return false
    }
    val vp = context.findViewById<View>(android.R.id.navigationBarBackground) ?: return false
    val visibility = vp.visibility
    return visibility != View.GONE && visibility != View.INVISIBLE
}

//px转dp
internal fun pxToDp(px: Int, context: Context): Float {
    // Divides by density: 90 px at density 3.0 gives 30.0 dp.
    val density = context.resources.displayMetrics.density
    return px / density
}

//dp转px
internal fun dpInt(dp: Int, context: Context): Int {
    // Truncates dpFloat, whose +0.5 makes truncation round to nearest: 10 dp at density 2.75 gives
    // 27.5 + 0.5 = 28.0, which becomes 28.
    return dpFloat(dp, context).toInt()
}

internal fun dpFloat(dp: Int, context: Context): Float {
    val scale = context.resources.displayMetrics.density
    return dp * scale + 0.5f
}

//移除所有标识符
internal fun clearChildrenTags(viewGroup: ViewGroup) {
    // Clears only direct children, so nested descendants keep their tags.
    for (i in 0 until viewGroup.childCount) {
        val child = viewGroup.getChildAt(i)
        child?.tag = null
    }
}

//根据配置创建导航栏的文本或图标及其点击事件
internal fun configNavIcons(container: ViewGroup, options: JsonArray, webView: WebView, isLeft: Boolean = true) {
    // Existing views are removed first, so each call replaces the bar's contents instead of
    // appending to them. Entries that are not objects are skipped, and types other than "button"
    // and "icon" render nothing.
    container.removeAllViews()
    options.forEach {
        val model = it.safeAsJsonObject() ?: return@forEach
        val type = model["type"]?.safeAsString()
        val key = model["key"]?.safeAsString()
        val content = model["content"]?.safeAsString()
        val icon = model["icon"]?.safeAsString()
        val color = model["color"]?.safeAsString()

        when (type) {
            "button" -> {
                val tv = TextView(container.context)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f)
                tv.text = content
                if (!color.isNullOrEmpty()) {
                    tv.setTextColor(safeParseColor(color))
                }
                tv.tag = key
                // On tap, the view's tag, which holds the item's key, is serialized as {"key":
                // ...} and sent to the page as an onNavBarClick native event.
                tv.setOnClickListener {
                    val argJson = JsonObject()
                    argJson.addProperty("key", tv.tag as? String)
                    webView.callJs("onNavBarClick".onNativeEvent(Gson().toJson(argJson)))
                }
                container.addView(tv)
                // addView must come first, because only then does the container assign default
                // layout params. Those params are cast to LinearLayout.LayoutParams, so the
                // container must be a LinearLayout.
                val layoutParams = tv.layoutParams as LinearLayout.LayoutParams
                // Items on the left get a 10 dp start margin, and items on the right get a 10 dp
                // end margin.
                if (isLeft) {
                    layoutParams.marginStart = dpInt(10, tv.context)
                } else {
                    layoutParams.marginEnd = dpInt(10, tv.context)
                }
                tv.layoutParams = layoutParams
            }
            "icon" -> {
                val iv = ImageView(container.context)
                // Icons are fixed at 30×30 dp and get their own LinearLayout params, so they need
                // no cast.
                val iconWidth = dpInt(30, container.context)
                val iconHeight = dpInt(30, container.context)
                val layoutParams = LinearLayout.LayoutParams(iconWidth, iconHeight)
                if (isLeft) {
                    layoutParams.marginStart = dpInt(10, iv.context)
                } else {
                    layoutParams.marginEnd = dpInt(10, iv.context)
                }
                iv.layoutParams = layoutParams
                iv.setOnClickListener {
                    val argJson = JsonObject()
                    argJson.addProperty("key", iv.tag as? String)
                    webView.callJs("onNavBarClick".onNativeEvent(Gson().toJson(argJson)))
                }
                // Glide loads the icon source as a bitmap into the view asynchronously.
                Glide.with(container.context).asBitmap().load(icon).into(iv)
                iv.tag = key
                container.addView(iv)
            }
        }
    }
}

// 获取有效的配置项数组
internal fun filterNavArray(jsonArray: JsonArray): JsonArray {
    // Keeps, in their original order, only the entries whose type is "icon" or "button".
    // Non-objects and other types are dropped, so the result is empty when nothing matches.
    val filterArray = JsonArray()
    jsonArray.forEach {
        val type = it.safeAsJsonObject()?.get("type")?.safeAsString()
        if (type == "icon" || type == "button") filterArray.add(it)
    }
    return filterArray
}


// ================== 屏幕方向相关 ==================

internal fun getCurrentOrientation(context: Context): Int {
    // Starts from the configuration orientation. If isOrientationClear does not recognize it and
    // the context is an Activity, the activity's requested orientation is returned instead. Other
    // contexts keep the configuration value.
    var orientation = context.resources.configuration.orientation
    if (!isOrientationClear(orientation)) {
        if (context is Activity) {
            orientation = context.requestedOrientation
        }
    }
    return orientation
}

internal fun isOrientationClear(orientation: Int): Boolean {
    return isOrientationLandscape(orientation) || isOrientationPortrait(orientation)
}

internal fun isOrientationPortrait(orientation: Int): Boolean {
    return orientation == Configuration.ORIENTATION_PORTRAIT
            || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
            || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
}

internal fun isOrientationLandscape(orientation: Int): Boolean {
    return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            || orientation == Configuration.ORIENTATION_LANDSCAPE
            || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
}

internal fun isScreenPortraitFromRotation(activity: Activity): Boolean {
    // Reads the display rotation: 0 and 180 degrees count as portrait, and 90 and 270 degrees do
    // not.
    val rotation = activity.windowManager.defaultDisplay.rotation
    return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180
}
