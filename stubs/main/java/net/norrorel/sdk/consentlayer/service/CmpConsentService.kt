/*
 * Stand-in for the consent-manager SDK of net.norrorel.sdk (not served as a jar; the tree holds
 * only its two window strategies). Plain: it shows its own consent page, with no server behind it,
 * and reports the button the user presses; the choice is kept on the device.
 */
package net.norrorel.sdk.consentlayer.service

import android.content.Context
import java.util.Date
import net.norrorel.sdk.consentlayer.model.CmpConsent
import net.norrorel.sdk.consentlayer.model.valueObjects.CmpButtonEvent
import net.norrorel.sdk.consentlayer.model.valueObjects.ConsentStatus
import net.norrorel.sdk.consentlayer.model.valueObjects.ConsentType

/** The user's consent, kept in the app's preferences. */
class CmpConsentService(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("norrorel_cmp", Context.MODE_PRIVATE)

    /** The stored consent string; null before any choice. */
    fun getCmpString(): String? = prefs.getString(KEY_CMP_STRING, null)

    fun saveCheckApiNeedOpenLayer(needOpen: Boolean) {
        prefs.edit().putBoolean(KEY_NEED_OPEN, needOpen).putLong(KEY_CHECK_TIME, System.currentTimeMillis()).apply()
    }

    fun lastCheckApiUpdate(): Date? = prefs.getLong(KEY_CHECK_TIME, 0L).takeIf { it > 0 }?.let { Date(it) }

    fun getCmpConsent(): CmpConsent {
        val status = prefs.getString(KEY_STATUS, null)?.let { ConsentStatus.valueOf(it) }
        return CmpConsent(null, status?.let { s -> ConsentType.values().associateWith { s } })
    }

    /** Accepting grants every consent type, rejecting denies every one; other buttons store nothing. */
    fun saveConsent(event: CmpButtonEvent) {
        val status = when (event) {
            CmpButtonEvent.AcceptAll -> ConsentStatus.GRANTED
            CmpButtonEvent.RejectAll -> ConsentStatus.DENIED
            else -> return
        }
        prefs.edit()
            .putString(KEY_STATUS, status.name)
            .putString(KEY_CMP_STRING, "${status.name}:${System.currentTimeMillis()}")
            .apply()
    }

    private companion object {
        const val KEY_CMP_STRING = "cmp_string"
        const val KEY_STATUS = "consent_status"
        const val KEY_NEED_OPEN = "check_api_need_open_layer"
        const val KEY_CHECK_TIME = "check_api_update"
    }
}
