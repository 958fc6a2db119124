/*
 * Helpers for window flags, titles, system UI, rotation and aspect ratio. On API 30 and later,
 * rotation and metrics come from the context's display; before that they come from the default
 * display.
 */
@file:JvmName("Windows")

package com.dalmeto.sdk.util

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.Surface
import android.view.View
import android.view.Window
import android.view.WindowManager
import kotlin.math.max
import kotlin.math.min

const val STD_ASPECT_RATIO = 1.196319f

fun Window?.addFlag(flag: Int) {
	if(this == null) {
		return
	}

	// The current attributes are copied, the flag is ORed in, and the result is assigned back so
	// the window applies it. A null window is ignored.
	WindowManager.LayoutParams().apply {
		copyFrom(attributes)
		this.flags = this.flags or flag
		attributes = this
	}
}

fun Window?.noTitle() {
	if(this == null) {
		return
	}

	// requestFeature has to be called before the window content is set.
	requestFeature(Window.FEATURE_NO_TITLE)
}

fun Window.layoutNoLimits() = addFlag(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

fun Window.getRotation(): Int {
	return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
		// This throws if the context has no display.
		context.display!!.rotation
	} else {
		windowManager.defaultDisplay.rotation
	}
}

fun Context.getRotation(): Int {
	// uses the application context, not the receiver
	return (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
}

fun Window.isLandscape(): Boolean = getRotation() == Surface.ROTATION_90 ||
		getRotation() == Surface.ROTATION_270


fun Context.isLandscape(): Boolean = getRotation() == Surface.ROTATION_90 ||
		getRotation() == Surface.ROTATION_270
/**
 * Every rotation other than 90 or 270, including 180, counts as portrait.
 */
fun Window.isPortrait(): Boolean = !isLandscape()

fun Context.isPortrait(): Boolean = !isLandscape()

fun Window.layoutFullscreen() {
	// This assigns rather than ORs, so any system UI flags set earlier are replaced.
	decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
			or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
			or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
}

fun Window.isSquire(): Boolean {
	val out = DisplayMetrics()

	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
		context.display!!.getRealMetrics(out)
	} else windowManager.defaultDisplay.getRealMetrics(out)

	// Divides the longer real side by the shorter. For example, 1196x1000 gives 1.196 and returns
	// true, while 1920x1080 gives about 1.78 and returns false. A zero side gives Infinity or NaN,
	// which returns false.
	return max(
		out.widthPixels,
		out.heightPixels
	).toFloat() / min(
		out.widthPixels,
		out.heightPixels
	) <= STD_ASPECT_RATIO
}
