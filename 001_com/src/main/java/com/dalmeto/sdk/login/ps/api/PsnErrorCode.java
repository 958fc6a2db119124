/*
 * Codes passed as the first argument of PsnLoginCallback.onError.
 */
package com.dalmeto.sdk.login.ps.api;

public interface PsnErrorCode {

    int ERROR_CANCEL = -2;
    int ERROR_PSN = 2;
    int ERROR_CONFIG = 3;
}
