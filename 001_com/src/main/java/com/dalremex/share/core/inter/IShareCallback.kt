/*
 * Reports a share's outcome: success, or failure with a code and message.
 */
package com.dalremex.share.core.inter

interface IShareCallback {
    fun onSuccess()
    fun onFailed(code: Int, message: String)
}
