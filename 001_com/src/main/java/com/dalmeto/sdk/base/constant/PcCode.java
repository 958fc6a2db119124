/*
 * Integer result codes: 0 means success and negative values mark failures such as cancel,
 * parameter, network, timeout and initialization errors. The positive codes are 1013, for an
 * expired token, and 2201, for a client config refresh.
 */
package com.dalmeto.sdk.base.constant;

public @interface PcCode {
    int NORMAL_SUCCESS = 0;
    int TOKEN_EXPIRED = 1013;
    int NORMAL_FAILED = -1;
    int NORMAL_CANCEL = -2;
    int NORMAL_UNINSTALL = -3;
    int NORMAL_PARAM_ERROR = -4;
    int NO_GUEST = -5;
    int ACCOUNT_HAS_LOGED_IN = -6;
    int ACCOUNT_CAN_TAKEOVER = -7;
    int ACCOUNT_BEEN_TAKEOVER = -8;
    int METHODS_NOT_SUPPORT = -9;
    int ANTI_ADDICTION_CHARGE_FAILED = -10;
    int ANTI_ADDICTION_GUEST_FAILED = -11;
    int NETWORK_ERROR = -12;
    int NETWORK_TIMEOUT = -13;
    int UNINITIALIZED = -14;
    int KEY_UNCONFIGURAED = -15;
    int PERMISSION_UNSUPPORTED = -16;

    int REFRESH_CLIENT_CONFIG = 2201;
}
