/*
 * Lambda-based factories for the emitter and receiver interfaces; an emitter pushes lines into a
 * receiver, each with its number, text and source path.
 */
package com.dalmeto.sdk.core

interface LineTextEmitter {
    fun emit(receiver: LineTextReceiver)
}

fun LineTextEmitter(block: (LineTextReceiver) -> Unit): LineTextEmitter = object : LineTextEmitter {
    override fun emit(receiver: LineTextReceiver) {
        block(receiver)
    }
}

fun LineTextReceiver(onReceived: (Int, String?, String) -> Unit): LineTextReceiver = object : LineTextReceiver {
    override fun onReceived(number: Int, text: String?, path: String) {
        onReceived.invoke(number, text, path)
    }
}
