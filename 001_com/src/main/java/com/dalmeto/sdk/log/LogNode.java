package com.dalmeto.sdk.log;

/**
 *  Log 輸出節點(結點)
 */
public interface LogNode {

    /**
     * 格式化控制台輸出msg
     *
     * @param priority 等級
     * @param tag log tag
     * @param msg msg
     */
    void println(int priority, String tag, String msg, Throwable throwable);
}
