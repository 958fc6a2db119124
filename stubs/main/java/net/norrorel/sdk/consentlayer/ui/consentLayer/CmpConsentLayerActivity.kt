/*
 * Stand-in for the consent-manager SDK of net.norrorel.sdk (not served as a jar; the tree holds
 * only its two window strategies). Plain: it shows its own consent page, with no server behind it,
 * and reports the button the user presses; the choice is kept on the device.
 */
package net.norrorel.sdk.consentlayer.ui.consentLayer

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import java.lang.ref.WeakReference
import net.norrorel.sdk.consentlayer.ui.window.CmpActivityWindowStrategy

/** The window of the ACTIVITY strategy: it holds that strategy's consent page. */
class CmpConsentLayerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CmpActivityWindowStrategy.currentActivity = WeakReference(this)
        val frame = FrameLayout(this)
        setContentView(frame)
        CmpActivityWindowStrategy.cmpWebView?.addToParent(frame)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val strategy = CmpActivityWindowStrategy()
        if (!strategy.onBackPressed()) strategy.onClose()
    }

    override fun onDestroy() {
        if (CmpActivityWindowStrategy.currentActivity?.get() === this) {
            CmpActivityWindowStrategy.currentActivity = null
        }
        super.onDestroy()
    }
}
