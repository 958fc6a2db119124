package com.dalmeto.permission;

public interface ResultCode {

    /**
     * Compliance codes reuse 0 from SUCCESS, so a value only reads correctly alongside the call
     * that returned it.
     */
    int COMPLIANCE_FAILED = 0;

    int COMPLIANCE_SUCCESS = 1;

    /**
     * Indicates that the operation was successful.
     */
    int SUCCESS = 0;

    int FAILED = -1;

    /**
     * Indicates that the operation was cancelled.
     */
    int CANCEL = -2;

    /**
     * Indicates an invalid input.
     */
    int PARAM_ERROR = -4;
    /**
     * Indicates the permission is not supported.
     */
    int PERMISSION_UNSUPPORTED = -16;
}
