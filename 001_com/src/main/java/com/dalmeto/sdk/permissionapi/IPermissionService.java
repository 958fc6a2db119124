/*
 * Service starting a compliance check on verifyData, answered through the callback.
 */
package com.dalmeto.sdk.permissionapi;

import com.dalmeto.sdk.core.service.XService;

public interface IPermissionService extends XService {
    void requestCompliance(String verifyData, ICompliancePermissionCallback callback);
}
