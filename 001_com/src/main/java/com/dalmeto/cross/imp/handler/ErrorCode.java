/*
 * Integer result codes that handlers report back to router callers, where zero means success.
 */
package com.dalmeto.cross.imp.handler;

interface ErrorCode {

    /**
     * 成功
     */
    int NORMAL_SUCCESS = 0;

    /**
     * 失败
     */
    int NORMAL_FAILED = -1;

    /**
     * 取消
     */
    int NORMAL_CANCEL = -2;

    /**
     * 没有安装组件
     */
    int NORMAL_UNINSTALL = -3;

    /**
     * 参数错误
     */
    int NORMAL_PARAM_ERROR = -4;

}
