/*
 * Age interception rule; minAge is transient, so serialization skips it.
 */
package com.dalmeto.usaage

data class AgeRule(
    var intercept_status: List<Int> = emptyList(),
    var enable_age_min: Int = 0,
    var enable_unauthorized: Int = 0,
    var enable_store_api_error: Int = 0,
    @Transient var minAge: Int = 0
)
