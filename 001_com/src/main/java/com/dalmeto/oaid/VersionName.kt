/*
 * Collects the dotted version strings as constants in ascending order, for comparison with the
 * String that Oaid.version resolves to.
 */
package com.dalmeto.oaid

object VersionName {
    const val V1009: String = "1.0.9"
    const val V1010: String = "1.0.10"
    const val V1013: String = "1.0.13"
    const val V1022: String = "1.0.22"
    const val V1023: String = "1.0.23"
    const val V1025: String = "1.0.25"
    const val V1026: String = "1.0.26"
    const val V1027: String = "1.0.27"
    const val V1029: String = "1.0.29"
    const val V1030: String = "1.0.30"
    const val V1100: String = "1.1.0"
    const val V1201: String = "1.2.1"
    const val V2000: String = "2.0.0"
    const val V2100: String = "2.1.0"
    const val V2200: String = "2.2.0"
    const val V2501: String = "2.5.1"
}
