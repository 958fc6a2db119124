/*
 * Lists the risk check outcomes, each paired with its integer code.
 */
package com.dalmeto.sdk.adapter.bff.internal

internal enum class RiskResult(val code: Int) {
    OCCUR(0),
    PASSED(1),
    FAIL(-2),
}
