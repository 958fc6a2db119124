/*
 * Gives an object a nullable, replaceable RiskEventDispatcher.
 */
package com.dalmeto.sdk.risk

interface RiskEventDispatcherHolder {

    var dispatcher: RiskEventDispatcher?
}
