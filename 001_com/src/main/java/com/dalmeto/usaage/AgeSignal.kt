/*
 * Holds an age-signal response whose date and canPlay values are stored in raw serialized form and
 * exposed through typed properties.
 */
package com.dalmeto.usaage

import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.util.Date

class AgeSignal {
    var ret = 0
    var msg: String? = null

    var installId: String? = null
    @SerializedName("mostRecentApprovalDate")
    private var _mostRecentApprovalDate: String? = null
    @SerializedName("canPlay")
    private var _canPlay: Int? = null

    var userStatus: Int? = null
    var ageLower: Int? = null
    var ageUpper: Int? = null

    /**
     * Each read parses the stored text again and may throw ParseException; each write formats the
     * date back into text.
     */
    @get:Throws(ParseException::class)
    var mostRecentApprovalDate: Date?
        get() = toDate(_mostRecentApprovalDate)
        set(mostRecentApprovalDate) {
            _mostRecentApprovalDate = toString(mostRecentApprovalDate)
        }
    /**
     * Only a stored 1 reads as true, while null or 0 read as false; writing stores 1 or 0.
     */
    var canPlay: Boolean
        get() = _canPlay != null && _canPlay == 1
        set(canPlay) {
            _canPlay = if (canPlay) 1 else 0
        }
}
