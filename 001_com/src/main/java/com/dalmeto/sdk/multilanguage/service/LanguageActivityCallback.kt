/*
 * Reapplies the saved language to the current activity each time an activity resumes, changes
 * window focus or receives a configuration change. Every other lifecycle callback is empty.
 */
package com.dalmeto.sdk.multilanguage.service

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.dalmeto.sdk.core.api.IActivityCallback
import com.dalmeto.sdk.multilanguage.setLanguage

class LanguageActivityCallback : IActivityCallback {

    override fun onCreate(activity: Activity, bundle: Bundle?) {
    }

    override fun onStart(activity: Activity) {
    }

    override fun onResume(activity: Activity) {
        // Re-asserts the saved locale each time an activity comes to the foreground, so each
        // resumed activity resolves resources with the chosen language.
        setLanguage()

    }

    override fun onRestart(activity: Activity) {
    }

    override fun onStop(activity: Activity) {
    }

    override fun onPause(activity: Activity) {
    }

    override fun onDestroy(activity: Activity) {
    }

    override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        // hasFocus is not checked, so this runs on both focus gain and focus loss.
        setLanguage()
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle?) {
    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration?) {
        // A configuration change can replace the app's locale in its resources, so the saved
        // choice is written back afterwards.
        setLanguage()
    }
}
