/*
 * Hooks XSdk into the application lifecycle: onCreate, onTerminate and attachBaseContext each let
 * GameApplication run first, then pass this application, plus the base context where there is one,
 * to XSdk.
 */
package com.evrivel.unreal;

import android.content.Context;

import com.dalmeto.sdk.core.XSdk;

/**
 * <p>
 * 用户如果需要其他方法，请参考本方法添加，不允许直接修改原来的方法
 */
public class UEApplication extends GameApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        XSdk.onCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        XSdk.onTerminate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        XSdk.onAttachBaseContext(this, base);
    }
}
