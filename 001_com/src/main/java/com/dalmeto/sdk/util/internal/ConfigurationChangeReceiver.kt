package com.dalmeto.sdk.util.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalmeto.sdk.util.SdkUtil

/**
 * Hands the configuration on to the util's listeners on every ACTION_CONFIGURATION_CHANGED.
 */
internal class ConfigurationChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        SdkUtil.send(context.resources.configuration)
    }
}
