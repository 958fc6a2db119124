/*
 * Stand-in for the consent-manager SDK of net.norrorel.sdk (not served as a jar; the tree holds
 * only its two window strategies). Plain: it shows its own consent page, with no server behind it,
 * and reports the button the user presses; the choice is kept on the device.
 */
package net.norrorel.sdk.consentlayer.model

object CmpConfig {
    var id: String? = null
    var domain: String? = null
    var appName: String? = null
    var language: String? = null
    var packageName: String? = null

    /** Milliseconds the app waits for the consent page. */
    var timeout: Int = 5000
    var isDebugMode: Boolean = false
        private set

    fun enableDebugMode() {
        isDebugMode = true
    }

    override fun toString(): String =
        "CmpConfig(id=$id, domain=$domain, appName=$appName, language=$language, packageName=$packageName, timeout=$timeout, debug=$isDebugMode)"
}
