/*
 * Application subclass that forwards the attach, create and terminate lifecycle callbacks to XSdk,
 * each after the superclass call.
 */
package com.dalmeto.sdk.core

import android.app.Application
import android.content.Context

class XApplication : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        XSdk.onAttachBaseContext(this, base)
    }

    override fun onCreate() {
        super.onCreate()
        XSdk.onCreate(this)
    }

    override fun onTerminate() {
        super.onTerminate()
        XSdk.onTerminate(this)
    }
}
