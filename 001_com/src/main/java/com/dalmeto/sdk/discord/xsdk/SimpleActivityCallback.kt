/*
 * Gives each callback it overrides from IActivityCallback an empty default body, so an implementer
 * writes only the lifecycle, intent, result or permission hooks it cares about.
 */
package com.dalmeto.sdk.discord.xsdk

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.dalmeto.sdk.core.api.IActivityCallback

/**
 * Because it is an interface with default bodies, an object can implement it alongside other
 * interfaces, which an abstract base class would not allow.
 */
interface SimpleActivityCallback : IActivityCallback {

    override fun onCreate(activity: Activity, bundle: Bundle?) {
    }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration?) {
    }

    override fun onStart(activity: Activity) {
    }

    override fun onRestart(activity: Activity) {
    }

    override fun onResume(activity: Activity) {
    }

    override fun onPause(activity: Activity) {
    }

    override fun onStop(activity: Activity) {
    }

    override fun onDestroy(activity: Activity) {
    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle?) {
    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
    }

    override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
    }

    /**
     * The default ignores activity results, so an implementer that starts activities for a result
     * must override this to see requestCode, resultCode and data.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
    }
}
