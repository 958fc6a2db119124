/*
 * Open base with no-op application callbacks, so subclasses override only the attach, create or
 * terminate steps they need.
 */
package com.dalmeto.sdk.core.impl

import android.app.Application
import android.content.Context
import com.dalmeto.sdk.core.api.IApplicationCallback

open class SimpleApplicationCallback : IApplicationCallback {
    override fun onAttachBaseContext(app: Application, base: Context) {
    }

    override fun onCreate(app: Application) {
    }

    override fun onTerminate(app: Application) {
    }
}
