/*
 * Holds the fields of one received ping reply, as passed up from native code.
 */
package com.beltador.trace

class Icmp(
    val len: Int,
    val from: String,
    val seq: Int,
    val ttl: Int,
    val time: Double
)
