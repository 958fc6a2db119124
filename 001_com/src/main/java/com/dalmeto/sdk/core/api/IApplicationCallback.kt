/*
 * Lets an implementer take part in the Application's create, terminate and attach-base-context
 * lifecycle calls.
 */
package com.dalmeto.sdk.core.api

import android.app.Application
import android.content.Context

interface IApplicationCallback {

    fun onCreate(app: Application)

    fun onTerminate(app: Application)

    fun onAttachBaseContext(app: Application, base: Context)
}
