/*
 * Stand-in for the consent-manager SDK of net.norrorel.sdk (not served as a jar; the tree holds
 * only its two window strategies). Plain: it shows its own consent page, with no server behind it,
 * and reports the button the user presses; the choice is kept on the device.
 */
package net.norrorel.sdk.common.utils

import android.net.Uri

class CmpUrlBuilder {
    companion object {
        /** The consent page's address on the configured domain, carrying the request's settings. */
        fun build(params: CmpUrlParams): String = Uri.Builder()
            .scheme("https")
            .authority(params.domain ?: "")
            .appendQueryParameter("id", params.id ?: "")
            .appendQueryParameter("lang", params.language ?: "")
            .appendQueryParameter("app", params.appName ?: "")
            .appendQueryParameter("usecase", params.useCase.name)
            .appendQueryParameter("consent", params.cmpString ?: "")
            .appendQueryParameter("forceopen", flag(params.forceOpen))
            .appendQueryParameter("vendors", params.vendors.joinToString(","))
            .appendQueryParameter("purposes", params.purposes.joinToString(","))
            .appendQueryParameter("rejectall", flag(params.rejectAll))
            .appendQueryParameter("acceptall", flag(params.acceptAll))
            .appendQueryParameter("customize", flag(params.skipToCustomize))
            .appendQueryParameter("preview", flag(params.designPreview))
            .appendQueryParameter("debug", flag(params.debug))
            .build().toString()

        private fun flag(value: Boolean) = if (value) "1" else "0"
    }
}
