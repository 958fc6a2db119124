/*
 * Handles requests with no accept type. It offers camera and album, plus a generic file option on
 * older platforms or targets, then delegates to the chosen child state with the same callback. The
 * chosen child is kept so that activity results and the reported accept type follow it. Cancelling
 * the dialog, or a child refusing, completes the callback with null.
 */
package com.beltador.gamelib.ui.webview.fileinput;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.beltador.gamelib.R;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.Res;

import java.util.ArrayList;
import java.util.List;

public class AcceptNoneState extends BaseAcceptState {
    private final Activity activity;
    /**
     * Null until the user picks an item. It decides where results are forwarded and what
     * geAcceptType reports.
     */
    AcceptTypeState state;

    public AcceptNoneState(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (filePathCallback == null) {
            return false;
        }
        setFilePathCallback(filePathCallback);

        List<CharSequence> items = new ArrayList<>(3);
        items.add(Res.getString(R.string.dalremex_webview_select_take_photo));
        items.add(Res.getString(R.string.dalremex_webview_select_album));

        // 到Android 13为止，外部文件还有可选的必要
        if (Build.VERSION.SDK_INT < 33 || AppUtil.getAppInfo().targetSdkVersion < 33) {
            items.add(Res.getString(R.string.dalremex_webview_select_file));
        }

        // Cancelling by back press or an outside touch sends null, so the page is not left
        // waiting.
        new AlertDialog.Builder(activity).setOnCancelListener(dialog -> onReceiveValue(null))
                .setItems(items.toArray(new String[]{}), (dialog, index) -> {
                    // Indexes follow the list order: 0 camera, 1 album, 2 file. Index 2 exists
                    // only when the file entry was added above.
                    switch (index) {
                        case 0:
                            state = new AcceptTakePhotoState(activity);
                            break;
                        case 1:
                            state = new AcceptChooseImageState(activity);
                            break;
                        case 2:
                            state = new AcceptFileState(activity);
                            break;
                    }
                    if (!state.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                        onReceiveValue(null);
                    }
        }).show();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (state != null) {
            state.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public AcceptType geAcceptType() {
        if (state != null) {
            return state.geAcceptType();
        }
        // Before any selection, this falls back to the inherited default.
        return super.geAcceptType();
    }
}
