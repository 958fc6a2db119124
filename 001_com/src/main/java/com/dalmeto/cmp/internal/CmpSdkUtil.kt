/*
 * Sends a dry-run consent request to learn whether the consent layer must be shown, without
 * showing it. check builds the request URL from the stored consent string and clears the saved
 * open-layer flag. It then listens for the answer. An open or close request saves the flag, frees
 * the web view and reports true or false to the caller on the main thread. Errors go to the
 * replaceable onCheckErrorCallback.
 */
package com.dalmeto.cmp.internal

import android.content.Context
import com.beltador.eki_library.log.PGLog
import kotlin.jvm.JvmStatic
import net.norrorel.sdk.common.CmpError
import net.norrorel.sdk.common.callbacks.CmpLayerAppEventListenerInterface
import net.norrorel.sdk.common.callbacks.OnCheckIsConsentRequired
import net.norrorel.sdk.common.utils.CmpUrlParams
import net.norrorel.sdk.common.utils.UseCase
import net.norrorel.sdk.consentlayer.model.CmpConfig
import net.norrorel.sdk.consentlayer.ui.consentLayer.CmpApi

object CmpSdkUtil {
    /**
     * This handler can be replaced and by default only logs the error type and message; check
     * always invokes it on the main thread.
     */
    @JvmStatic
    var onCheckErrorCallback: OnCheckErrorCallback = OnCheckErrorCallback { type, message ->
        PGLog.e("$type : $message")
    }

    /**
     * Check whether the user must be asked/shown the consent layer
     * @param onCheckIsConsentRequiredCallback will return `true` when you should present the consent layer
     *
     */
    @JvmStatic
    fun check(context: Context, onCheckIsConsentRequiredCallback: OnCheckIsConsentRequired) {
        val appContext = context.applicationContext
        val sp = CmpUtil.CmpConsentService.getInstance(context)
        val url = CmpUtil.CmpUrlBuilder.build(CmpUrlParams.fromCMPConfig(CmpConfig, UseCase.DRY, sp.cmpString))
        // The flag is reset before the request so that a true from an earlier check is not kept
        // when this one ends in an error.
        sp.saveCheckApiNeedOpenLayer(false)
        CmpApi.executeRequest(appContext!!, url!!,  object : CmpLayerAppEventListenerInterface {
            override fun onOpenRequest() {
                postOnMainThread {
                    onCheckIsConsentRequiredCallback.onCheckIsConsentRequired(true)
                }
                sp.saveCheckApiNeedOpenLayer(true)
                CmpApi.cleanupWebView()
            }

            override fun onCloseRequest() {
                postOnMainThread {
                    onCheckIsConsentRequiredCallback.onCheckIsConsentRequired(false)
                }
                sp.saveCheckApiNeedOpenLayer(false)
                CmpApi.cleanupWebView()
            }

            // On error the saved flag stays false from the reset above and the consent callback is
            // never called.
            override fun onError(error: CmpError, message: String) {
                postOnMainThread {
                    onCheckErrorCallback.onCheckError(error, message)
                }
            }

        },  UseCase.DRY)
    }


}
