/*
 * Names two autofocus modes, SAFE and CONTINUOUS, for callers to choose between.
 */
package com.dalmeto.sdk.qrcode

enum class AutoFocusMode {
    SAFE,

    CONTINUOUS,
}
