/*
 * Mirrors the Activity lifecycle, result and state methods one to one. The activity is the first
 * argument of each, so one implementation can serve several activities. The Bundle, Intent and
 * Configuration parameters are nullable and may arrive as null.
 */
package com.dalmeto.sdk.core.api

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

/**
 * Activity lifecycle callbacks that the host activity hands on to every module listed in the assets.
 */
interface IActivityCallback {
    fun onCreate(activity: Activity, savedInstanceState: Bundle?)

    fun onStart(activity: Activity)

    fun onRestart(activity: Activity)

    fun onResume(activity: Activity)

    fun onPause(activity: Activity)

    fun onStop(activity: Activity)

    fun onDestroy(activity: Activity)

    /**
     * data is null when the returning activity set no result intent.
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * permissions and grantResults are parallel arrays of the same length.
     */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray)

    fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean)

    fun onConfigurationChanged(activity: Activity, newConfig: Configuration?)

    fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle?)

    fun onSaveInstanceState(activity: Activity, outState: Bundle?)

    fun onNewIntent(activity: Activity, intent: Intent?)
}
