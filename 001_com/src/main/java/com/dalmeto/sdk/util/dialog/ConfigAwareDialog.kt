/*
 * A dialog that gets configuration changes only while its window is attached. It registers itself
 * as a listener on attach and unregisters on detach. Subclasses override onConfigurationChanged,
 * which does nothing here.
 */
package com.dalmeto.sdk.util.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import com.dalmeto.sdk.util.registerOnConfigurationChangedListener
import com.dalmeto.sdk.util.unregisterOnConfigurationChangedListener
import com.dalmeto.sdk.util.interfaces.OnConfigurationChangedListener

open class ConfigAwareDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) : Dialog(context, themeResId),
  OnConfigurationChangedListener {

  override fun onConfigurationChanged(newConfig: Configuration) {}

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    registerOnConfigurationChangedListener(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    unregisterOnConfigurationChangedListener(this)
  }
}
