/*
 * Lets an update sub-mode report that the user cancelled.
 */
package com.dalmeto.update.submode.api;

/**
 * 更新回调
 */
public interface IUpdateCallback {
    void onCancel();
}
