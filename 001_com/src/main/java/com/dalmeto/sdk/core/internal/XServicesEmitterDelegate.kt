/*
 * Property delegate holding the emitter for the service assets. The default emitter is built
 * lazily on the first read and then cached, and an assigned value overrides it for all later
 * reads.
 */
package com.dalmeto.sdk.core.internal

import com.dalmeto.sdk.core.LineTextEmitter
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.persis.isAndroid
import kotlin.reflect.KProperty

internal class XServicesEmitterDelegate {
    private var emitter: LineTextEmitter? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): LineTextEmitter {
        return emitter ?: getDefaultEmitter().also { emitter = it }
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: LineTextEmitter) {
        emitter = value
    }

    /**
     * On Android reads the com/dalmeto/service assets; elsewhere nothing is emitted.
     */
    private fun getDefaultEmitter(): LineTextEmitter {
        return if (isAndroid()) {
            AndroidAssetsTextEmitter(application, "com/dalmeto/service")
        } else {
            EmptyLineTextEmitter
        }
    }
}
