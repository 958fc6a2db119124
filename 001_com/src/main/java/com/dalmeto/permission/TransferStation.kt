/*
 * Process-wide holder for one nullable grant callback, readable and writable from anywhere.
 */
package com.dalmeto.permission

object TransferStation {
    var permissionCallback: IPermissionGrantCallback? = null
}
