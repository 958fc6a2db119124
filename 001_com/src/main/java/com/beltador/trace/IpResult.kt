/*
 * Pairs a host with its resolved IP and a parse cost.
 */
package com.beltador.trace

data class IpResult(
    val host: String,
    val ip: String,
    val parseCost: Float
)
