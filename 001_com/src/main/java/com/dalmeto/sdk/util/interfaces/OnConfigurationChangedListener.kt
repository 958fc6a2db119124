/*
 * Declares a single callback that is handed an Android Configuration object.
 */
package com.dalmeto.sdk.util.interfaces

import android.content.res.Configuration

interface OnConfigurationChangedListener {
    fun onConfigurationChanged(newConfig: Configuration)
}
