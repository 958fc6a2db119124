/*
 * Base dialog that draws edge to edge under a transparent status bar and keeps an optional title
 * bar clear of the notch or status bar. The constructor sets the window flags and cutout mode, and
 * sends show and dismiss through the onShowing and onClosing hooks. After onCreate, each decor
 * layout change re-reads the rotation and toggles FLAG_FULLSCREEN, which hides the status bar in
 * landscape. The insets listener reads that flag to decide how far down to push titleBar.
 */
package com.dalmeto.sdk.scanlogin.internal

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

/**
 * lightTheme only takes effect on API 23 and above, where it asks for dark status-bar icons.
 */
open class BaseScanStyleDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 0,
    lightTheme: Boolean = false
) : Dialog(context, themeResId), View.OnLayoutChangeListener {

    private val windowManager: WindowManager
    /**
     * Subclasses override this to get the top-margin adjustment; null turns it off, and the margin
     * is only applied when the view has MarginLayoutParams.
     */
    open val titleBar: View? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // 清除透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // 由窗口绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // 使 DecorView 的 layout 全屏, 延伸到状态栏区域显示
        var visibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= 23 && lightTheme) {
            // 状态栏文字改为深色
            visibility = visibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = visibility
        // 设置状态栏透明
        window.statusBarColor = Color.TRANSPARENT
        val layoutParams = window.attributes
        // Cutout mode exists only from API 28; on 30+ content may extend into cutouts on any edge,
        // below that only on the short edges.
        if (Build.VERSION.SDK_INT >= 28) {
            layoutParams.layoutInDisplayCutoutMode =
                if (Build.VERSION.SDK_INT >= 30) WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                else WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window.attributes = layoutParams

        // 重置事件监听
        setOnDismissListener(null)
        setOnShowListener(null)

        windowManager = window.windowManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // decorView 横竖屏的时候获取到的宽高信息并不一样, 以此监听, 动态切换 systemUI 的显示结果
        val decorView = window.decorView
        decorView.addOnLayoutChangeListener(this)

        // 根据凹口或状态栏高度调整标题栏的顶部边距
        decorView.setOnApplyWindowInsetsListener { _, insets ->
            if (titleBar != null) {
                val safeInsetTop = if (Build.VERSION.SDK_INT >= 28) {
                    insets.displayCutout?.safeInsetTop ?: 0
                } else {
                    0
                }
                // The cutout inset wins; otherwise the status bar height is used only while
                // FLAG_FULLSCREEN is clear. Example: a portrait phone with no cutout and a 72 px
                // status bar gets a 72 px margin, and in landscape, with the flag set, it gets 0.
                val topHeight = if (safeInsetTop > 0) {
                    safeInsetTop
                } else if (showingStatusBar) {
                    statusBarHeight()
                } else {
                    0
                }
                val lp = titleBar!!.layoutParams
                if (lp is ViewGroup.MarginLayoutParams) {
                    lp.topMargin = topHeight
                }
                titleBar!!.layoutParams = lp
            }
            insets
        }
    }

    private fun statusBarHeight(): Int {
        // getIdentifier returns 0 when the dimen is missing, so the height falls back to 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }

    private val showingStatusBar: Boolean
        private get() = (window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0

    override fun getWindow(): Window {
        return super.getWindow()!!
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        switchSystemUiDandH()
    }

    @Suppress("DEPRECATION")
    private fun switchSystemUiDandH() {
        // On API 30+ the display may be null; a null rotation falls through to clearing
        // FLAG_FULLSCREEN.
        val rotation: Int? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.display?.rotation
        } else {
            windowManager.defaultDisplay.rotation
        }
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    protected open fun onShowing() {}
    protected open fun onClosing() {}

    /**
     * Being final, subclasses cannot skip the wrapper, and the hook always runs before the
     * caller's listener.
     */
    final override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        super.setOnShowListener { dialog ->
            onShowing()
            listener?.onShow(dialog)
        }
    }

    final override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        super.setOnDismissListener { dialog ->
            onClosing()
            listener?.onDismiss(dialog)
        }
    }

    val baseContext: Context
        get() {
            var base: Context = context
            // Unwraps until it reaches an Activity or a context that is not a wrapper, so a theme
            // wrapper around an Activity yields the Activity.
            while (base is ContextWrapper && base !is Activity) {
                base = base.baseContext
            }
            return base
        }
}
