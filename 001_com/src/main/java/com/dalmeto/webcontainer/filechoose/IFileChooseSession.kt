/*
 * Contract for one file-chooser exchange: chooseFile starts it and keeps the WebView callback, and
 * onActivityResult completes it from the activity result.
 */
package com.dalmeto.webcontainer.filechoose

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

interface IFileChooseSession {
    fun chooseFile(
        webView: WebView,
        fileChooserParams: WebChromeClient.FileChooserParams,
        filePathCallback: ValueCallback<Array<Uri>>
    ): Boolean

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
