/*
 * A pluggable update flow, given a client id, host activity and cancel callback.
 */
package com.dalmeto.update.submode.api;

import android.app.Activity;

/**
 * 更新子模式接口
 */
public interface IUpdateSubMode {
    String name();

    void update(String clientId, Activity activity, IUpdateCallback callback);
}
