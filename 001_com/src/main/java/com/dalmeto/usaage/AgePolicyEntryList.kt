/*
 * Wraps the entry list carried by getPolicy's result.
 */
package com.dalmeto.usaage

class AgePolicyEntryList {
    var list: List<AgePolicyEntry>? = null
}
