/*
 * Routes WebView navigation and error callbacks. Http and https URLs load inside the WebView. Any
 * other scheme is handed to an external activity through an ACTION_VIEW intent, but only if the
 * package manager finds an activity that resolves it. HTTP errors are only logged. SSL errors open
 * a dialog whose two buttons pass the user's choice to the handler. The context given to the
 * constructor is used for package queries, starting activities, building dialogs and looking up
 * strings.
 */
package com.beltador.gamelib.ui.webview.client;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.utils.ResourceHelper;

import java.util.List;

public class SecurityWebClient extends WebViewClient {
    Context context;

    public SecurityWebClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        PGLog.d("shouldOverrideUrlLoading: " + url);

        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        } else {
            // 非 http/https 的协议交给外部应用处理
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Querying first avoids calling startActivity when nothing can handle the scheme,
            // which would otherwise throw ActivityNotFoundException.
            List<ResolveInfo> appList = context.getPackageManager()
                    .queryIntentActivities(intent, 0);
            if (appList != null && appList.size() > 0) {
                //有可以处理的应用
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            } else {
                PGLog.d("This operation is not supported.");
            }
            // Returns true in both branches, so the WebView never tries to load a non-http URL
            // itself, even when no app took it.
            return true;
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // The response can be absent; without this guard the status lookup below would throw.
        if (errorResponse == null) {
            return;
        }
        PGLog.d("onReceivedHttpError: " + errorResponse.getStatusCode());
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        // The message and button labels are looked up by resource name through ResourceHelper, not
        // by generated id.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(ResourceHelper.getString(context, "dalremex_webview_ssl_error"));
        builder.setPositiveButton(ResourceHelper.getString(context, "dalremex_webview_continue"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.proceed();
            }
        });
        builder.setNegativeButton(ResourceHelper.getString(context, "dalremex_webview_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showToast(CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

}
