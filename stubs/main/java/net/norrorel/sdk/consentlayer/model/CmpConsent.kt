/*
 * Stand-in for the consent-manager SDK of net.norrorel.sdk (not served as a jar; the tree holds
 * only its two window strategies). Plain: it shows its own consent page, with no server behind it,
 * and reports the button the user presses; the choice is kept on the device.
 */
package net.norrorel.sdk.consentlayer.model

import net.norrorel.sdk.consentlayer.model.valueObjects.ConsentStatus
import net.norrorel.sdk.consentlayer.model.valueObjects.ConsentType

/**
 * The stored consent. Whether GDPR applies is the server's answer, which this stand-in never has,
 * so it stays null.
 */
class CmpConsent(
    val gdprApplies: Boolean?,
    val googleConsentMode: Map<ConsentType, ConsentStatus>?,
)
