/*
 * Forwards each configuration change first to SdkUtil.send and then to every registered listener
 * in registration order; low-memory events are ignored.
 */
package com.dalmeto.sdk.util.internal

import android.content.ComponentCallbacks
import android.content.res.Configuration
import com.dalmeto.sdk.util.SdkUtil
import com.dalmeto.sdk.util.interfaces.OnConfigurationChangedListener

internal object InternalComponentCallbacks : ComponentCallbacks {

    private val listeners: MutableList<OnConfigurationChangedListener> = mutableListOf()

    fun registerOnConfigurationChangedListener(listener: OnConfigurationChangedListener) {
        listeners += listener
    }

    fun unregisterOnConfigurationChangedListener(listener: OnConfigurationChangedListener) {
        // Removes one occurrence only, so a listener registered twice stays registered once.
        listeners -= listener
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        SdkUtil.send(newConfig)
        listeners.forEach { it.onConfigurationChanged(newConfig) }
    }

    override fun onLowMemory() {
    }
}
