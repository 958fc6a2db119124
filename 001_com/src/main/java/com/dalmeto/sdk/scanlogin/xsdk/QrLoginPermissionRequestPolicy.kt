/*
 * Policy that forwards every call to an implementation chosen when the class is created. It uses
 * PermissionRequestPolicyXSDK when an IPermissionService is registered, and
 * PermissionRequestPolicyPSDK otherwise.
 */
package com.dalmeto.sdk.scanlogin.xsdk

import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.permissionapi.IPermissionService
import com.dalmeto.sdk.scanlogin.permission.PermissionRequestPolicy
import com.dalmeto.sdk.util.tryGet

class QrLoginPermissionRequestPolicy : PermissionRequestPolicy by findImpl() {
    companion object {
        private fun findImpl(): PermissionRequestPolicy {
            val isEuSdkAvailable = tryGet {
                XServiceManager.getServiceOrNull(IPermissionService::class.java)
            } != null
            return if (isEuSdkAvailable) {
                PermissionRequestPolicyXSDK
            } else {
                PermissionRequestPolicyPSDK
            }
        }
    }
}
