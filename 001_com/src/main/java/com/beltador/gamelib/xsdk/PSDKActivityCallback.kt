/*
 * Forwards every Activity lifecycle, permission and result event to all listeners in one list held
 * by the companion object. Each override passes its arguments unchanged to the private forEach
 * helper, which calls each listener in registration order. Because the list lives in the
 * companion, every instance of this class notifies the same listeners. Listeners join and leave
 * only through addCallback and removeCallback, and they receive events only while they are in the
 * list.
 */
package com.beltador.gamelib.xsdk

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.dalmeto.sdk.core.api.IActivityCallback

class PSDKActivityCallback : IActivityCallback {

    // Iterates over a snapshot so callbacks may add or remove listeners while being notified
    private fun forEach(block: (IActivityCallback) -> Unit) =
        callbacks.toList()
            .forEach { callback ->
                block(callback)
            }

    /**
     * If a listener throws, the loop stops there, so listeners after it miss this event.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) =
        forEach { it.onActivityResult(activity, requestCode, resultCode, data) }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration?) =
        forEach { it.onConfigurationChanged(activity, newConfig) }

    override fun onCreate(activity: Activity, bundle: Bundle?) =
        forEach { it.onCreate(activity, bundle) }

    override fun onDestroy(activity: Activity) =
        forEach { it.onDestroy(activity) }

    override fun onNewIntent(activity: Activity, intent: Intent?) =
        forEach { it.onNewIntent(activity, intent) }

    override fun onPause(activity: Activity) =
        forEach { it.onPause(activity) }

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) =
        forEach {
            it.onRequestPermissionsResult(
                activity,
                requestCode,
                permissions,
                grantResults
            )
        }

    override fun onRestart(activity: Activity) =
        forEach { it.onRestart(activity) }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle?) =
        forEach { it.onRestoreInstanceState(activity, savedInstanceState) }

    override fun onResume(activity: Activity) =
        forEach { it.onResume(activity) }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle?) =
        forEach { it.onSaveInstanceState(activity, outState) }

    override fun onStart(activity: Activity) =
        forEach { it.onStart(activity) }

    override fun onStop(activity: Activity) =
        forEach { it.onStop(activity) }

    override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) =
        forEach { it.onWindowFocusChanged(activity, hasFocus) }

    companion object {
        /**
         * This is a plain list, so the same listener can be added twice and will then be notified
         * twice per event.
         */
        private val callbacks = mutableListOf<IActivityCallback>()

        @JvmStatic
        fun addCallback(callback: IActivityCallback) {
            callbacks += callback
        }

        @JvmStatic
        fun removeCallback(callback: IActivityCallback) {
            // Removes only the first matching entry, so a listener added twice stays registered
            // once; removing one that was never added changes nothing.
            callbacks -= callback
        }
    }
}
