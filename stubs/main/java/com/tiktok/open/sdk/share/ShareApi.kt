/*
 * Stand-in for the TikTok OpenSDK's ShareApi (a hosted share service, not on Maven Central):
 * share() opens the installed TikTok app's share screen with the media, naming the caller and
 * the activity that is to get the answer; getShareResponseFromIntent reads that answer with the
 * project's toShareResponse.
 */
package com.tiktok.open.sdk.share

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

class ShareApi(private val activity: Activity) {

    fun share(request: ShareRequest): Boolean {
        val target = TIKTOK_PACKAGES.firstOrNull { isInstalled(it) } ?: return false
        val uris = ArrayList(request.mediaContent.mediaPaths.map { Uri.parse(it) })
        val intent = Intent(if (uris.size > 1) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND)
            .setPackage(target)
            .setType(request.mediaContent.mediaType.mimeType)
            .putExtra(EXTRA_CLIENT_KEY, request.clientKey)
            .putExtra(EXTRA_CALLER_PACKAGE, request.packageName)
            .putExtra(EXTRA_RESULT_ACTIVITY, request.resultActivityFullPath)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (uris.size > 1) intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        else if (uris.isNotEmpty()) intent.putExtra(Intent.EXTRA_STREAM, uris[0])
        return try {
            activity.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun getShareResponseFromIntent(intent: Intent?): ShareResponse? {
        val extras = intent?.extras ?: return null
        if (!extras.containsKey(KEY_ERROR_CODE)) return null
        return extras.toShareResponse()
    }

    private fun isInstalled(pkg: String): Boolean = try {
        activity.packageManager.getPackageInfo(pkg, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private companion object {
        val TIKTOK_PACKAGES = listOf("com.zhiliaoapp.musically", "com.ss.android.ugc.trill")
        const val KEY_ERROR_CODE = "_aweme_open_sdk_params_error_code"
        const val EXTRA_CLIENT_KEY = "client_key"
        const val EXTRA_CALLER_PACKAGE = "caller_package"
        const val EXTRA_RESULT_ACTIVITY = "result_activity"
    }
}
