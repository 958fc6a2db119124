/*
 * Runs face verification for a risk-control result. The instance handler turns the top activity
 * into an adapted context, and the companion wraps the work in a start and an end FaceAuthEvent.
 * Inside, a FaceService factory is chosen from the "vendor" field, a service is created, and
 * faceEntry runs before faceVerify; an Information outcome restarts the pass.
 */
package com.dalmeto.sdk.risk.handler

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.core.XInterfaceManager
import com.dalmeto.sdk.risk.RcHandler
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.RiskEventDispatcher
import com.dalmeto.sdk.risk.RiskEventDispatcherHolder
import com.dalmeto.sdk.risk.handler.face.FaceAuthEvent
import com.dalmeto.sdk.risk.handler.face.FaceService
import com.dalmeto.sdk.risk.handler.face.VendorVery
import com.dalmeto.sdk.risk.handler.face.aliyun.AliyunFactory
import com.dalmeto.sdk.risk.handler.face.faceEntry
import com.dalmeto.sdk.risk.handler.face.faceVerify
import com.dalmeto.sdk.risk.handler.face.send
import com.dalmeto.sdk.risk.util.topActivity
import com.dalmeto.sdk.util.Toasts
import com.dalmeto.sdk.util.gson.Gsons
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath
import com.dalmeto.sdk.util.ui.UiAdapt

class FaceVeryHandler : RcHandler, RiskEventDispatcherHolder {

    override var dispatcher: RiskEventDispatcher? = null

    override suspend fun handle(result: Result<Map<String, Any?>>): Result<Map<String, Any?>> {
        val activity = topActivity ?: return Result.error(info = "topActivity not exists")
        // A null adapted context is reported with the same error text as a missing activity.
        val context = UiAdapt.adapt(activity, 390) ?: return Result.error(info = "topActivity not exists")
        return handle(context, result)
    }

    companion object {

        /**
         * A non-null factory skips the vendor lookup; the end event reports success as "1" or "0"
         * along with the handled result's info.
         */
        suspend fun handle(context: Context, result: Result<Map<String, Any?>>, factory: FaceService.Factory? = null): Result<Map<String, Any?>> {
            val event = FaceAuthEvent(ui = "Dialog", from = "router")
            event.send()
            val handled = handleInternal(context, result, factory)
            event.send(success = if (handled.success) "1" else "0", info = handled.info)
            return handled
        }

        private suspend fun handleInternal(context: Context, result: Result<Map<String, Any?>>, factory: FaceService.Factory? = null): Result<Map<String, Any?>> {
            val data = result.data
            // A missing vendor becomes the string "null", which matches no registered factory
            val vendor = (if (data == null) {
                null
            } else {
                // The "vendor" entry is read through the path helpers and converted to a String
                // with Gson.
                data.evaluatePath(*splitPath("vendor").toTypedArray())?.let {
                    Gsons.convert(it, object : TypeToken<String>() {}.type) as String?
                }
            }).toString()
            // An explicit factory wins, then the first registered factory with an equal vendor,
            // else AliyunFactory, so data without a vendor falls through to AliyunFactory unless a
            // factory registers "null".
            val serviceFactory = factory ?: XInterfaceManager.getInstances(FaceService.Factory::class.java)
                .firstOrNull { it.vendor == vendor } ?: AliyunFactory()
            val service: FaceService = try {
                serviceFactory.create(context, result)
            } catch (t: Throwable) {
                RcLog.d(throwable = t)
                return Result.error(info = t.toString())
            }
            val entryResult = faceEntry(context)
            // An error from faceEntry stops the pass before verification and is returned
            // unchanged.
            if (entryResult.error) {
                return entryResult
            }
            val very = faceVerify(context, service)
            if (very is VendorVery.Information) {
                // Information repeats the vendor lookup, service creation, entry and verification;
                // nothing here bounds the number of passes, and the events in handle are still
                // sent only once.
                return handleInternal(context, result, factory)
            } else {
                // Every other outcome, successful or failed, shows its info as a toast before
                // being returned.
                Toasts.toast(context, very.info)
                return very
            }
        }
    }
}
