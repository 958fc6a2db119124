/*
 * Holds a per-app strategy parsed through StrategyAdapter and works out the effective age rule
 * from it.
 */
package com.dalmeto.usaage

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(StrategyAdapter::class)
class Strategy {
    var app_id: String? = null
    var country_codes: List<String>? = null
    var enable: Int? = null
    var google_play_rule: AgeRule? = null
    var age_rating: Int? = null

    companion object {
        /**
         * Uses a new AgeRule when the receiver or its rule is null; a non-null age_rating
         * overrides minAge, changing the rule object the strategy holds.
         */
        fun Strategy?.getRule(): AgeRule {
            with(this?.google_play_rule ?: AgeRule()) {
                minAge = this@getRule?.age_rating ?: minAge
                return this
            }
        }
    }
}
