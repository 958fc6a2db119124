/*
 * Stand-in for the consent-manager SDK of net.norrorel.sdk (not served as a jar; the tree holds
 * only its two window strategies). Plain: it shows its own consent page, with no server behind it,
 * and reports the button the user presses; the choice is kept on the device.
 */
package net.norrorel.sdk.common.utils

import net.norrorel.sdk.consentlayer.model.CmpConfig

data class CmpUrlParams(
    val id: String?,
    val domain: String?,
    val appName: String?,
    val language: String?,
    val useCase: UseCase,
    val cmpString: String?,
    val forceOpen: Boolean,
    val vendors: List<String>,
    val purposes: List<String>,
    val rejectAll: Boolean,
    val acceptAll: Boolean,
    val skipToCustomize: Boolean,
    val designPreview: Boolean,
    val debug: Boolean,
) {
    companion object {
        fun fromCMPConfig(
            config: CmpConfig,
            useCase: UseCase,
            cmpString: String?,
            forceOpen: Boolean = false,
            vendors: List<String> = emptyList(),
            purposes: List<String> = emptyList(),
            rejectAll: Boolean = false,
            acceptAll: Boolean = false,
            skipToCustomize: Boolean = false,
            designPreview: Boolean = false,
            debug: Boolean = config.isDebugMode,
        ) = CmpUrlParams(
            config.id, config.domain, config.appName, config.language, useCase, cmpString, forceOpen,
            vendors, purposes, rejectAll, acceptAll, skipToCustomize, designPreview, debug
        )
    }
}
