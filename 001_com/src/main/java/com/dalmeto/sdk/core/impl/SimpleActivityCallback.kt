/*
 * Empty implementations of every callback in the activity callback interface, including lifecycle
 * steps, activity results, permission results, focus, configuration, saved state and new intents.
 * Each override does nothing, so a subclass overrides only the events it needs and leaves the rest
 * as no-ops. Because the class is open, it serves as a base for such subclasses; it holds no state
 * and forwards nothing.
 */
package com.dalmeto.sdk.core.impl

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.dalmeto.sdk.core.api.IActivityCallback

open class SimpleActivityCallback : IActivityCallback {
    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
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

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    }

    override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
    }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration?) {
    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle?) {
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
    }
}
