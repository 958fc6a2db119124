/*
 * Handles image requests. It asks the user to choose between taking a photo and picking from the
 * album, then delegates to the matching child state with the same callback. The child is kept so
 * that later activity results are forwarded to it. Cancelling the dialog, or a child refusing the
 * request, completes the callback with null.
 */
package com.beltador.gamelib.ui.webview.fileinput;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.beltador.gamelib.R;
import com.beltador.gamelib.utils.Res;

public class AcceptImageState extends BaseAcceptState {
    private final Activity activity;
    /**
     * Null until the user taps an item, and replaced on each selection.
     */
    private AcceptTypeState imageState;

    public AcceptImageState(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        if (filePathCallback == null) {
            return false;
        }

        // Stored here as well so that cancelling the dialog can complete the callback through this
        // state's onReceiveValue.
        setFilePathCallback(filePathCallback);

        final String selectTakePhoto = Res.getString(R.string.dalremex_webview_select_take_photo);
        final String selectAlbum = Res.getString(R.string.dalremex_webview_select_album);
        // The item order fixes the indexes the click handler switches on: 0 is camera, 1 is album.
        final CharSequence[] items = new CharSequence[]{selectTakePhoto, selectAlbum};

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setOnCancelListener(dialog1 -> {
                    onReceiveValue(null);
                }).setItems(items, (dialog2, index) -> {
                    switch (index) {
                        case 0:
                            imageState = new AcceptTakePhotoState(activity);
                            break;
                        case 1:
                            imageState = new AcceptChooseImageState(activity);
                            break;
                    }
                    // The shown children return false only for a null callback, which was already
                    // ruled out above.
                    if (!imageState.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                        onReceiveValue(null);
                    }
                }).create();

        dialog.show();

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results that arrive before any selection are ignored.
        if (imageState != null) {
            imageState.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public AcceptType geAcceptType() {
        return AcceptType.IMAGE;
    }
}
