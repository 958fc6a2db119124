/*
 * Hooks the SDK into the Application when onInit runs: it initialises SdkUtil, then registers
 * lifecycle, component and configuration-broadcast callbacks plus a display listener. Display
 * changes, host configuration changes and the orientation listener each push a Configuration into
 * SdkUtil.send.
 */
package com.dalmeto.sdk.util.internal

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.hardware.display.DisplayManager
import android.view.OrientationEventListener
import android.view.Surface
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.Initializer
import com.dalmeto.sdk.util.SdkUtil
import com.dalmeto.sdk.util.context.displayManager

internal class InternalInitializer : Initializer() {
    private val listener: OrientationEventListener by lazy {
        object : OrientationEventListener(context) {
            /**
             * Starts at -2, which no bucket produces, so the first reading, even
             * ORIENTATION_UNKNOWN's -1, counts as a change.
             */
            private var rotation: Int = -2

            override fun onOrientationChanged(orientation: Int) {
                val configuration = context?.resources?.configuration
                    ?: Resources.getSystem().configuration
                // Copied so that setting orientation leaves the resources' own configuration
                // untouched.
                val config = Configuration(configuration)
                // Degrees fall into quarter turns centred on each axis: 100 gives ROTATION_90 with
                // landscape, while 330 and 20 both give ROTATION_0 with portrait.
                val (r, o) = when (orientation) {
                    ORIENTATION_UNKNOWN -> -1 to Configuration.ORIENTATION_UNDEFINED
                    in 45 until 135 -> Surface.ROTATION_90 to Configuration.ORIENTATION_LANDSCAPE
                    in 135 until 225 -> Surface.ROTATION_180 to Configuration.ORIENTATION_PORTRAIT
                    in 225 until 315 -> Surface.ROTATION_270 to Configuration.ORIENTATION_LANDSCAPE
                    else -> Surface.ROTATION_0 to Configuration.ORIENTATION_PORTRAIT
                }
                // Only a bucket change is sent, so readings of 100 then 110 produce a single send.
                if (rotation != r) {
                    config.orientation = o
                    UtilLog.d(config.toString())
                    rotation = r
                    SdkUtil.send(config)
                }
            }

        }
    }

    private val displayListener by lazy {
        object : DisplayManager.DisplayListener {
            override fun onDisplayAdded(displayId: Int) {
            }

            override fun onDisplayRemoved(displayId: Int) {
            }

            override fun onDisplayChanged(displayId: Int) {
                SdkUtil.send(Resources.getSystem().configuration)
            }

        }
    }

    override fun onInit() {
        // Falls back to the shared application when the context is null or not an Application.
        val app: Application = context?.applicationContext as? Application ?: application
        SdkUtil.init(app)
        app.registerActivityLifecycleCallbacks(InternalActivityLifecycleCallback)
        app.registerComponentCallbacks(InternalComponentCallbacks)
        app.registerReceiver(ConfigurationChangeReceiver(), IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED))
        // A null handler delivers callbacks on the calling thread's looper.
        app.displayManager.registerDisplayListener(displayListener, null)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        SdkUtil.send(newConfig)
    }
}
