/*
 * Stand-in for the consent-manager SDK of net.norrorel.sdk (not served as a jar; the tree holds
 * only its two window strategies). Plain: it shows its own consent page, with no server behind it,
 * and reports the button the user presses; the choice is kept on the device.
 */
package net.norrorel.sdk

import android.content.Context
import net.norrorel.sdk.common.CmpError
import net.norrorel.sdk.common.callbacks.CmpCallbackManager
import net.norrorel.sdk.common.callbacks.OnButtonClickedCallback
import net.norrorel.sdk.common.callbacks.OnCloseCallback
import net.norrorel.sdk.common.callbacks.OnErrorCallback
import net.norrorel.sdk.common.callbacks.OnNotOpenedCallback
import net.norrorel.sdk.common.callbacks.OnOpenCallback
import net.norrorel.sdk.common.utils.CmpUrlBuilder
import net.norrorel.sdk.common.utils.CmpUrlParams
import net.norrorel.sdk.common.utils.UseCase
import net.norrorel.sdk.common.utils.isNetworkAvailable
import net.norrorel.sdk.consentlayer.model.CmpConfig
import net.norrorel.sdk.consentlayer.model.CmpUIConfig
import net.norrorel.sdk.consentlayer.model.CmpUIStrategy
import net.norrorel.sdk.consentlayer.model.valueObjects.ConsentStatus
import net.norrorel.sdk.consentlayer.model.valueObjects.ConsentType
import net.norrorel.sdk.consentlayer.service.CmpConsentService
import net.norrorel.sdk.consentlayer.ui.window.CmpActivityWindowStrategy
import net.norrorel.sdk.consentlayer.ui.window.CmpDialogWindowStrategy

class CmpManager private constructor(private val context: Context) {

    fun setCallbacks(
        openListener: OnOpenCallback?,
        closeListener: OnCloseCallback?,
        notOpenedListener: OnNotOpenedCallback?,
        errorListener: OnErrorCallback?,
        buttonClickedListener: OnButtonClickedCallback?,
    ) = CmpCallbackManager.setCallbacks(openListener, closeListener, notOpenedListener, errorListener, buttonClickedListener)

    /** Shows the consent page in the window that CmpUIConfig.uiStrategy names. */
    fun openConsentLayer(context: Context) {
        if (!isNetworkAvailable(context)) {
            CmpCallbackManager.triggerErrorCallback(CmpError.NetworkError, "No internet connection")
            return
        }
        val cmpString = CmpConsentService(context).getCmpString()
        val url = CmpUrlBuilder.build(CmpUrlParams.fromCMPConfig(CmpConfig, UseCase.NORMAL, cmpString))
        val strategy = when (CmpUIConfig.uiStrategy) {
            CmpUIStrategy.POPUP -> CmpDialogWindowStrategy()
            CmpUIStrategy.ACTIVITY -> CmpActivityWindowStrategy()
        }
        strategy.show(context, url, UseCase.NORMAL)
    }

    /** The consent per Google consent type that the user gave; null before any choice. */
    fun getGoogleConsentModeStatus(): Map<ConsentType, ConsentStatus>? =
        CmpConsentService(context).getCmpConsent().googleConsentMode

    companion object {
        @Volatile
        private var instance: CmpManager? = null

        @JvmStatic
        fun createInstance(context: Context, config: CmpConfig): CmpManager =
            CmpManager(context.applicationContext).also { instance = it }

        @JvmStatic
        fun getInstance(context: Context): CmpManager =
            instance ?: CmpManager(context.applicationContext).also { instance = it }
    }
}
