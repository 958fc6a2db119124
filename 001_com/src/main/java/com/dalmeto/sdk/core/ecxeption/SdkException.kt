/*
 * An unchecked exception; @JvmOverloads also gives Java a message-only constructor.
 */
package com.dalmeto.sdk.core.ecxeption

open class SdkException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    RuntimeException(message, cause)
