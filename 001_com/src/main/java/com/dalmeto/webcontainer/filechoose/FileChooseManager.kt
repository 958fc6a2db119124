/*
 * Routes WebView file-chooser requests to one active session at a time. A caller first opens a
 * session by MIME type, and chooseFile then hands the WebView's request to it. The activity result
 * comes back through onActivityResult, which ends the session. With no open session, chooseFile
 * returns false.
 */
package com.dalmeto.webcontainer.filechoose

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

class FileChooseManager {

    companion object {
        const val REG_FILE = ".*/.*"
        const val REG_IMAGE = "image/.*"
        const val REG_VIDEO = "video/.*"
    }

    private var currentSession: IFileChooseSession? = null

    /**
     * Each call creates a new session, replacing any earlier one. "image/png" gets
     * ImageChooseSession; "video/mp4" or anything else gets FileChooseSession.
     */
    fun openSession(type: String) {
        currentSession =
            if (type.matches(REG_IMAGE.toRegex())) ImageChooseSession() else FileChooseSession()
    }

    fun chooseFile(
        webView: WebView,
        fileChooserParams: WebChromeClient.FileChooserParams,
        filePathCallback: ValueCallback<Array<Uri>>
    ): Boolean {
        return currentSession?.chooseFile(webView, fileChooserParams, filePathCallback) ?: false
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        currentSession?.onActivityResult(requestCode, resultCode, data)
        // Cleared after every result, so each later chooser needs a fresh openSession call first.
        currentSession = null
    }
}
