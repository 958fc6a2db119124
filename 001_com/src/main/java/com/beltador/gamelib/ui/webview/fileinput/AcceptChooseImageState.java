/*
 * Opens the system picker for one image when a web page's file input asks, and returns the chosen
 * picture's uri to the page. onShowFileChooser stores the page's callback, requests the image
 * permission, and starts the picker only once it is granted. The hosting activity has to forward
 * its results to onActivityResult, which answers through onReceiveValue. A denied permission, an
 * error or a cancelled pick answers the page with null.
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

/**
 * Picks one picture from the album, after the image permission is granted.
 */
public class AcceptChooseImageState extends BaseAcceptState {
    public static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";
    private static final int REQUEST_ALBUM = 998;
    private final Activity activity;

    public AcceptChooseImageState(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // With no callback there is nowhere to send a result, so the request is declined and the
        // WebView keeps its default handling.
        if (filePathCallback == null) {
            return false;
        }
        // The callback is stored before the permission request so that the denial branch and the
        // later activity result can both answer through onReceiveValue.
        setFilePathCallback(filePathCallback);

        CompliancePermissionObservable.create(READ_MEDIA_IMAGES).subscribe(permissionInfo -> {
            if (Results.isSuccess(permissionInfo) && permissionInfo.isGranted()) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType(TYPE_IMAGE);
                // The picker's result comes back to the activity under REQUEST_ALBUM, which
                // onActivityResult matches.
                activity.startActivityForResult(intent, REQUEST_ALBUM);
            } else {
                InputFilePermissions.shouldShowTips(activity, geAcceptType(), READ_MEDIA_IMAGES);
                onReceiveValue(null);
            }
        }, throwable -> onReceiveValue(null));
        // True claims the request, and the answer comes later through onReceiveValue.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results with other request codes are ignored, and the stored callback stays pending.
        if (requestCode != REQUEST_ALBUM) {
            return;
        }
        // A cancelled pick, or a result without an intent or data, gives null, so the page
        // receives null rather than an empty array.
        Uri uri = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        onReceiveValue(uri == null ? null : new Uri[]{uri});
    }

    @Override
    public AcceptType geAcceptType() {
        return AcceptType.IMAGE;
    }
}
