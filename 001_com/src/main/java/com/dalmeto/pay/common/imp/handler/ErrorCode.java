/*
 * Result codes the handlers send; zero is success, negatives are failures.
 */
package com.dalmeto.pay.common.imp.handler;

interface ErrorCode {
    int NORMAL_SUCCESS = 0;
    int NORMAL_FAILED = -1;
    int NORMAL_CANCEL = -2;
    int NORMAL_UNINSTALL = -3;
    int NORMAL_PARAM_ERROR = -4;
}
