/*
 * Holds a Gson-mapped record of age and approval fields, keeping the approval date as its raw
 * string and exposing it as a Date through conversion helpers.
 */
package com.dalmeto.usaage

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Mock(
    @SerializedName("network_effect") val network_effect: Int? = null,
    var userStatus: Int? = null,
    var ageLower: Int? = null,
    var ageUpper: Int? = null,
    @SerializedName("mostRecentApprovalDate")
    var _mostRecentApprovalDate: String? = null,
    var installId: String? = null,
    var result_delay: Long? = null,
    var exception: String? = null
) {

    /**
     * Not stored: each read re-parses the backing string and each write replaces it.
     */
    var mostRecentApprovalDate: Date?
        get() = toDate(_mostRecentApprovalDate)
        set(value) {
            _mostRecentApprovalDate = toString(value)
        }
}
