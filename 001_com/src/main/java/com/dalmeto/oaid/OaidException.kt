/*
 * Only wraps a cause; the message comes from the cause's toString.
 */
package com.dalmeto.oaid

class OaidException(cause: Throwable) : Exception(cause)
