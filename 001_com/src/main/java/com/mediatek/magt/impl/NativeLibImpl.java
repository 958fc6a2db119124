/*
 * Declares the native methods behind the MAGT client. Each call runs in the loaded native library,
 * so a call made before that library is loaded fails with UnsatisfiedLinkError.
 */
package com.mediatek.magt.impl;

import com.mediatek.magt.IDataExchange;
import com.mediatek.magt.MAGTInitCache;

/** JNI entry points of libmagtsdk. */
public final class NativeLibImpl {
    public native void initSDKVersion(int versionCode);

    public native byte[] loadMAGTNativeLicData(MAGTInitCache cache, byte[] digest);

    public native void RegisterDataExchangeCallbacks(int[] types, IDataExchange exchange);

    public native void onStateChanged(int id, int phase);

    public native int getThreadId();

    public native void onAdviceChanged(int advice, int[] report);
}
