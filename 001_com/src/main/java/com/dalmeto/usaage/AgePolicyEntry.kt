/*
 * Holds one deserialized policy entry; every field stays null when absent.
 */
package com.dalmeto.usaage

class AgePolicyEntry {
    var entry_strategy_id: Int? = null
    var scene_id: Int? = null
    var scene_code: String? = null
    var name: String? = null
    var strategy_content: Strategy? = null
}
