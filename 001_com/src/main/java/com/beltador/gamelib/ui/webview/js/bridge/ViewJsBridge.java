/*
 * Bridges a WebView shown in a WebWindowController window. Page requests to refresh, close, go
 * back or share are posted to the main thread. Share outcomes return through sendToWeb, keyed by
 * the page's handle id. Long-pressing an image offers to save it. File-chooser and permission
 * results arrive through onActivityResult and onRequestPermissionsResult. The content view's
 * context must be an Activity, or the constructor's cast throws.
 */
package com.beltador.gamelib.ui.webview.js.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.Plugin.PCShare;
import com.beltador.gamelib.R;
import com.beltador.gamelib.model.bean.ShareData;
import com.beltador.gamelib.model.bean.result.ShareResult;
import com.beltador.gamelib.ui.webview.JSCallbackBean;
import com.beltador.gamelib.ui.webview.fileinput.AcceptTypeManager;
import com.beltador.gamelib.ui.webview.js.WebWindowController;
import com.beltador.gamelib.utils.FileUtil;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.ToastUtils;

public class ViewJsBridge extends BaseJsBridge implements View.OnLongClickListener {

    /**
     * Only one pending permission callback is held. A second requestPermission before a result
     * replaces the first, and the callback is cleared after one delivery.
     */
    private ActivityCompat.OnRequestPermissionsResultCallback callback;
    private WebView mWebView;
    private final WindowManager wm;
    private Context context;
    private Activity activity;
    private WebWindowController webWindow;
    private String mLaunchParameters;
    private final AcceptTypeManager acceptTypeManager;

    public ViewJsBridge(WebView webView, View content, String launchParameters, WebWindowController webWindow) {
        mWebView = webView;
        context = content.getContext();
        this.webWindow = webWindow;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        activity = (Activity) content.getContext();
        this.mLaunchParameters = launchParameters;
        acceptTypeManager = new AcceptTypeManager(activity);

        // Replaces any chrome client already set on the WebView, and routes long presses to
        // onLongClick.
        webView.setWebChromeClient(new ChooseFileWebChromeClient());
        webView.setOnLongClickListener(this);
    }


    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void refreshPage() {
        // Posted, so page actions may be requested from any thread.
        runOnUiThread(mWebView::reload);
    }

    @Override
    public void closePage() {
        runOnUiThread(this::finish);
    }

    private void finish() {
        webWindow.close();
    }

    @Override
    public void back() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Walks back through page history first; the window closes only when there is no
                // earlier page.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void share(final String handleId, final String params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareData data;
                try {
                    // A parse exception is reported through Results.error with its message, while
                    // a null parse result is reported separately as ret -1 with "data error".
                    data = JSON.parseObject(params, ShareData.class);
                } catch (Exception e) {
                    JSCallbackBean bean = new JSCallbackBean(handleId);
                    sendToWeb(Results.error(bean, e.getMessage()));
                    return;
                }
                if (data == null) {
                    JSCallbackBean bean = new JSCallbackBean(handleId);
                    bean.setRet(-1);
                    bean.setMsg("data error");
                    sendToWeb(bean);
                    return;
                }
                // Marks the request as coming from the web and carries the handle id, so the
                // listener's result can be matched to the page's call.
                data.setWebShare(true);
                data.setHandleId(handleId);
                PCShare.getInstance().share(data, new PCShare.ShareListener() {
                    @Override
                    public void result(String handleId, ShareResult result) {
                        JSCallbackBean bean = new JSCallbackBean(handleId);
                        if (result == null) {
                            bean.setRet(-1);
                            bean.setMsg("not support");
                        } else {
                            bean.setRet(0);
                            bean.setMsg("success");
                            bean.setData(result);
                        }
                        sendToWeb(bean);
                    }
                });
            }
        });

    }

    @Override
    public boolean onLongClick(View v) {
        WebView.HitTestResult result = mWebView.getHitTestResult();
        // Only image hits show the save dialog and consume the long press; other hits return
        // false, so the WebView's default handling proceeds.
        if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            new AlertDialog.Builder(context).setItems(new String[]{context.getString(R.string.dalremex_webview_save)}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // For these hit types the extra holds the image URL; when it is empty, an
                    // error toast is shown instead of saving.
                    if (TextUtils.isEmpty(result.getExtra())) {
                        ToastUtils.dzCenterToast(context, context.getString(R.string.dalremex_webview_save_error));
                        return;
                    }
                    FileUtil.saveImage(activity, result.getExtra());
                }
            }).show();
            return true;
        }

        return false;
    }

    class ChooseFileWebChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Only the first accept type is used, and with none, any type is allowed.
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes.length > 0) {
                String s = acceptTypes[0];
                acceptTypeManager.setAcceptType(s);
            } else {
                acceptTypeManager.setAcceptType("*/*");
            }
            // If this returns true, filePathCallback has to be invoked later. The activity result
            // for the chooser reaches the manager through onActivityResult.
            return acceptTypeManager.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result unchanged; this class does nothing else with them.
        acceptTypeManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (callback != null) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Any result goes to the pending callback whatever its request code. Clearing it
            // afterwards stops a later result from reaching a stale callback.
            callback = null;
        }
    }

    @Override
    public void requestPermission(String permission, int requestCode, ActivityCompat.OnRequestPermissionsResultCallback resultCallback) {
        // Requests one permission at a time, and stores the callback before the request is made.
        callback = resultCallback;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    @Override
    public String getLaunchParameters() {
        // Returns the parameters exactly as given to the constructor, possibly null.
        return mLaunchParameters;
    }

    @Override
    public void show() {
        // Unlike closePage, show and hide are not posted to the main thread, so callers must
        // already be on it.
        webWindow.show();
    }

    @Override
    public void hide() {
        webWindow.hide();
    }
}
