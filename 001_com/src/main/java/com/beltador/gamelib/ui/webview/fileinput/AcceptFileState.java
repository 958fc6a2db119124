/*
 * Handles a generic file request. Once WRITE_EXTERNAL_STORAGE is granted, it launches the chooser
 * intent that WebView builds from the page's parameters. The picked URI comes back through
 * onActivityResult and reaches the callback stored in the base class. On denial it shows the
 * permission tip and completes the callback with null, so the page's file input is not left
 * waiting.
 */
package com.beltador.gamelib.ui.webview.fileinput;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.beltador.gamelib.rx.CompliancePermissionObservable;
import com.beltador.gamelib.utils.Results;

public class AcceptFileState extends BaseAcceptState {
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final Activity activity;

    public AcceptFileState(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning false tells WebView the chooser was not handled.
        if (filePathCallback == null) {
            return false;
        }

        setFilePathCallback(filePathCallback);

        // The permission result arrives asynchronously. Returning true below promises WebView that
        // a value will be delivered later through the stored callback.
        CompliancePermissionObservable.create(WRITE_EXTERNAL_STORAGE).subscribe(permissionInfo -> {
            if (Results.isSuccess(permissionInfo) && permissionInfo.isGranted()) {
                setFilePathCallback(filePathCallback);
                // Request code 1 is not checked in onActivityResult; any result reaching this
                // state is treated as the chooser's.
                activity.startActivityForResult(fileChooserParams.createIntent(), 1);
            } else {
                InputFilePermissions.shouldShowTips(activity, geAcceptType(), WRITE_EXTERNAL_STORAGE);
                onReceiveValue(null);
            }
        });
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A non-OK result, a null intent or missing data all yield null. Otherwise only
        // intent.getData() is used, giving a one-element array even if several files were picked.
        Uri url = resultCode == Activity.RESULT_OK ? (intent == null ? null : intent.getData()) : null;
        Uri[] urls = url == null ? null : new Uri[]{url};
        onReceiveValue(urls);
    }
}
