/*
 * Callback interface receiving a numeric result code with an optional message.
 */
package com.dalmeto.permission

interface IPermissionMsgCallback {

    fun result(code: Int, msg: String? = null)
}
