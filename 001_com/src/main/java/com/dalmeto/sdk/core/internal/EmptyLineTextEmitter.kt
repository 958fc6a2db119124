/*
 * Emitter that calls the receiver zero times.
 */
package com.dalmeto.sdk.core.internal

import com.dalmeto.sdk.core.LineTextEmitter
import com.dalmeto.sdk.core.LineTextReceiver

internal object EmptyLineTextEmitter : LineTextEmitter {
    override fun emit(receiver: LineTextReceiver) {
    }
}
