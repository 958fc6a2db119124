/*
 * Declares a single callback that receives one Boolean argument, front.
 */
package com.dalmeto.sdk.util.interfaces

interface OnStageChangedListener {
    fun onStageChanged(front: Boolean)
}
