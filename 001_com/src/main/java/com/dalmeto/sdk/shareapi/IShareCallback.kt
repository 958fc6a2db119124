/*
 * Receives the outcome of a share operation as one string.
 */
package com.dalmeto.sdk.shareapi

interface IShareCallback {
    fun onShareResult(result: String)
}
