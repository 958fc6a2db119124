/*
 * Converts between Date and one shared text pattern, passing null straight through in both
 * directions.
 */
package com.dalmeto.usaage

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Text that does not match the pattern makes parse throw ParseException.
 */
@Throws(ParseException::class)
fun toDate(str: String?): Date? {
    return if (str != null) DATE_FORMAT.parse(str) else null
}

private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
fun toString(date: Date?): String? {
    return if (date != null) DATE_FORMAT.format(date) else null
}
