/*
 * A dialog on a localized context that applies defaultSetting when built and applies it again on
 * focus gain and configuration change. Window size and gravity set through its setters take effect
 * only in show, after the content exists.
 */
package com.dalmeto.sdk.util.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import com.dalmeto.sdk.util.i18n.localize

open class XDialog @JvmOverloads constructor(context: Context, themeId: Int = 0, block: Dialog.() -> Unit = {}) :
  ConfigAwareDialog(context.localize(), themeId) {

  constructor(context: Context, block: Dialog.() -> Unit = {}) : this(context, 0, block = block)

  var cancelable = true
    private set

  var windowGravity = Gravity.CENTER

  // -1 is MATCH_PARENT, so by default the window fills the screen.
  private var windowWidth = -1
  private var windowHeight = -1

  init {
    defaultSetting()
    // The block runs after the defaults, so its settings win.
    block()
  }

  fun setWindowLayout(width: Int, height: Int) {
    windowWidth = width
    windowHeight = height
  }

  override fun setCancelable(flag: Boolean) {
    super.setCancelable(flag)
    cancelable = flag
  }

  override fun setCanceledOnTouchOutside(cancel: Boolean) {
    super.setCanceledOnTouchOutside(cancel)
    // Enabling outside-touch cancel also sets cancelable, so show installs the outside-click
    // handler.
    if (cancel && !cancelable) cancelable = true
  }

  override fun show() {
    super.show()
    window?.setLayout(windowWidth, windowHeight)
    setWindowGravity(windowGravity, cancelable)
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    // Window features can only be requested before content is set, so later passes skip that step.
    if (hasFocus) defaultSetting(false)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    defaultSetting(false)
  }
}
