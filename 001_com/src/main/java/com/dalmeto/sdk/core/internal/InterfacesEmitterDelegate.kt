/*
 * Property delegate holding the emitter for the interfaces assets. It creates a default emitter on
 * the first read and caches it. A value set through `setValue` replaces the cached one, so every
 * later read returns it until it is set again.
 */
package com.dalmeto.sdk.core.internal

import com.dalmeto.sdk.core.LineTextEmitter
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.persis.isAndroid
import kotlin.reflect.KProperty

internal class InterfacesEmitterDelegate {
    private var emitter: LineTextEmitter? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): LineTextEmitter {
        return emitter ?: getDefaultEmitter().also {
            emitter = it
        }
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: LineTextEmitter) {
        emitter = value
    }

    /**
     * On Android reads the com/dalmeto/interfaces assets; elsewhere nothing is emitted.
     */
    private fun getDefaultEmitter(): LineTextEmitter {
        return if (isAndroid()) {
            AndroidAssetsTextEmitter(application, "com/dalmeto/interfaces")
        } else {
            EmptyLineTextEmitter
        }
    }
}
