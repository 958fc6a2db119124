/*
 * Unchecked exception whose four constructors pass message and cause straight to RuntimeException,
 * so no throws declaration is needed.
 */
package com.dalmeto.sdk.qrcode

class QrScanException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
}
