package com.dalmeto.webcontainer.utils

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.dalmeto.webcontainer.R
import com.dalmeto.webcontainer.depend.WebDepend

fun WebView.configWebView(
    onError: (() -> Unit)? = null,
    onPageFinished: (() -> Unit)? = null
) {
    settings()
    webViewClient = object : WebViewClient() {
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // Failed subresources such as images or scripts are ignored. A null request passes
            // this check because null == false is false, so it counts as a main-frame error.
            if (request?.isForMainFrame == false) {
                return
            }
            val des = error?.description
            // Errors carrying exactly this description are dropped without calling onError.
            if (des == "net::ERR_BLOCKED_BY_ORB") {
                return
            }
            onError?.invoke()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (isHttp(url)) {
                Toast.makeText(
                    context,
                    context.getString(R.string.lib_web_httpurl),
                    Toast.LENGTH_SHORT
                ).show()
                return true
            } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                // Non-web schemes are handed to an external activity if one can handle them
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // If no activity matches, startActivity would throw ActivityNotFoundException, so
                // the toast branch is taken instead.
                val resolveInfo =
                    context.packageManager.queryIntentActivities(intent, 0)
                if (resolveInfo.size > 0) {
                    // Android requires NEW_TASK when the context used to start the activity is not
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } else {
                    Toast.makeText(
                        context,
                        "This operation is not supported.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // Returns true whether or not an activity was found, so the WebView never tries to
                // load a non-web URL itself.
                return true
            }
            return false
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            onPageFinished?.invoke()
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            // The load waits on the handler until the user presses one of the two buttons.
            val builder = AlertDialog.Builder(context)
            builder.setMessage(context.getString(R.string.lib_web_ssl_error))
            builder.setPositiveButton(context.getString(R.string.lib_web_continue)) { _, _ -> handler.proceed() }
            builder.setNegativeButton(
                context.getString(R.string.lib_web_cancel)
            ) { _, _ -> handler.cancel() }
            val dialog = builder.create()
            dialog.show()
        }
    }
}

fun configWebView(
    webView: WebView,
    callback: ConfigCallback
) {
    webView.configWebView(
        onError = callback::onError,
        onPageFinished = callback::onPageFinished
    )
}


/**
 * Inside this function, settings refers to the WebView's WebSettings property, not to this
 * function.
 */
fun WebView.settings() {
    val mWebSettings = settings
    mWebSettings.useWideViewPort = true
    mWebSettings.loadWithOverviewMode = true
    mWebSettings.javaScriptEnabled = true
    mWebSettings.domStorageEnabled = true
    mWebSettings.setSupportZoom(true)
    mWebSettings.builtInZoomControls = true
    mWebSettings.displayZoomControls = false
    mWebSettings.setSupportMultipleWindows(false)
    mWebSettings.setGeolocationEnabled(true)
    mWebSettings.javaScriptCanOpenWindowsAutomatically = true
    mWebSettings.loadsImagesAutomatically = true
    mWebSettings.defaultTextEncodingName = "utf-8"
    mWebSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    // Appends to the existing agent string, giving "<default> <tag>/<appId>/<sdkVersion>".
    mWebSettings.userAgentString = mWebSettings.userAgentString + String.format(
        " DeutolsWebSDK/%s/%s",
        WebDepend.appId,
        WebDepend.sdkVersion
    )

}

fun isHttp(url: String): Boolean {
    return url.startsWith("http://")
}

fun isHttps(url: String): Boolean {
    return url.startsWith("https://")
}
