/*
 * Routes two SDK API paths to AmericanAgePolicy. Preinit initializes it with the request params
 * and answers code 0 at once. The age-range query runs the check on a coroutine and replies with
 * the result serialized as gson.
 */
package com.dalmeto.usaage

import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.impl.SimpleRouter
import com.dalmeto.sdk.util.co.IOSafe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object UsaAgePolicyRouter : SimpleRouter() {
    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        when (request.api) {
            "papersdk://api/game/preinit" -> {
                AmericanAgePolicy.init(request.params)
                callback.onResponse(RouterResponse.create(request, 0))
            }

            "papersdk://api/account/ageRange" -> {
                // Each request gets a new scope that is not kept, so accept returns true before
                // this callback fires.
                CoroutineScope(Dispatchers.IOSafe).launch {
                    callback.onResponse(
                        RouterResponse.Builder().request(request).gson(
                            AmericanAgePolicy.check(request.params)
                        ).build()
                    )
                }
            }

            else -> return false
        }

        // Reached only for the two handled paths; any other path returns false with no callback.
        return true
    }
}
