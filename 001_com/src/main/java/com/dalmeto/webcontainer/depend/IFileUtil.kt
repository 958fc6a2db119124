/*
 * Dependency that saves image data through a context and reports back through a callback.
 */
package com.dalmeto.webcontainer.depend

import android.content.Context

interface IFileUtil {
    fun saveImage(context: Context, data: String, callback: ISaveImageCallback)
}
