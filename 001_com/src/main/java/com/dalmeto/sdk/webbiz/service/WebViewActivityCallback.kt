/*
 * Lifecycle callback whose only active hook is onActivityResult, which forwards activity results
 * to the web container that WebDepend holds. Every other lifecycle override has an empty body.
 */
package com.dalmeto.sdk.webbiz.service

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

import com.dalmeto.sdk.core.api.IActivityCallback
import com.dalmeto.webcontainer.depend.WebDepend

class WebViewActivityCallback : IActivityCallback {
    /**
     * The lifecycle events from onCreate through onDestroy, and permission results, are ignored
     * here.
     */
    override fun onCreate(activity: Activity, bundle: Bundle?) {
    }

    override fun onStart(activity: Activity) {
    }

    override fun onResume(activity: Activity) {
    }

    override fun onPause(activity: Activity) {
    }

    override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
    }

    override fun onStop(activity: Activity) {
    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle?) {
    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration?) {
    }

    override fun onRestart(activity: Activity) {
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
    }

    override fun onDestroy(activity: Activity) {
    }

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
    }

    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // A result with no data Intent is dropped, whatever its resultCode is.
        data?.also {
            // If containerHolder or the object that get() returns is null, the result is discarded
            // without notice.
            WebDepend.containerHolder?.get()?.onAcceptActivityResult(requestCode,resultCode,it)
        }
    }
}
