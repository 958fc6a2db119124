/*
 * Handles two download keep-alive APIs and passes every other request to the SimpleRouter base.
 * The keepAlive API hands four notification texts to DownloadNotificationUtils.init. The test API
 * marks DownloadService as called and pushes a progress value to it. Both answer the callback at
 * once with ret 0 and return true to claim the request.
 */
package com.dalmeto.sdk.downloader.service

import android.util.Log
import com.beltador.gamelib.utils.download.DownloadService
import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.impl.SimpleRouter

class DownloaderRouter : SimpleRouter() {

    companion object {
        private const val DOWNLOADER_KEEP_ALIVE = "papersdk://api/download/keepAlive"
        private const val DOWNLOADER_KEEP_ALIVE_TEST = "papersdk://api/download/keepAlive/test"
    }

    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        Log.d("debugTest", "route: ${request.api}")
        if (request.api == DOWNLOADER_KEEP_ALIVE) {
            // A missing or non-String param becomes an empty string, so init always gets four
            // non-null texts.
            val title = request.params["title"] as? String ?: ""
            val body = request.params["body"] as? String ?: ""
            val downloadingTitle = request.params["downloadingTitle"] as? String ?: ""
            val downloadingBody = request.params["downloadingBody"] as? String ?: ""
            // The downloading texts go first and the final title and body last, in the reverse of
            // the order they are read.
            DownloadNotificationUtils.init(downloadingTitle, downloadingBody, title, body)
            callback.onResponse(RouterResponse.Builder().request(request).ret(0).build())
            return true
        }
        if (request.api == DOWNLOADER_KEEP_ALIVE_TEST) {
            // The value must be an Int; a Long or Double fails the safe cast and gives 0.
            val progress = request.params["progress"] as? Int ?: 0
            DownloadService.isCalled = true
            DownloadService.notifyProgress(progress)
            callback.onResponse(RouterResponse.Builder().request(request).ret(0).build())
            return true
        }

        return super.accept(request, callback)
    }


}
