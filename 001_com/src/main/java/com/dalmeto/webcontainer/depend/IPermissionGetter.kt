/*
 * Permission dependency to check, request or compliance-request through callbacks, or to open
 * settings; shown callers pass complianceRequest a JSON string.
 */
package com.dalmeto.webcontainer.depend

import android.content.Context

interface IPermissionGetter {
    fun check(permission: String, callback: IPermissionCheckCallback)

    fun request(permission: String, callback: IPermissionCallback)

    fun complianceRequest(permission: String, callback: IPermissionComplianceCallback)

    fun gotoSettings(context: Context)
}
