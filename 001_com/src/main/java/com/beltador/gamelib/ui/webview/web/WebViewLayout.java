/*
 * Turns WebLayout into a scripted page. The constructor parses the JSON launch parameters into
 * OpenWebParams, builds a window controller for the host, registers a ViewJsBridge with
 * WebManager, extends the user agent and loads the url. Page script calls handle through the
 * object exposed as androidBridge; CommandManager runs the command, or an error goes back to the
 * page. Detaching unregisters the bridge and notifies PCRouter, and the back key walks the page
 * history first.
 */
package com.beltador.gamelib.ui.webview.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.ui.webview.IJsBridge;
import com.beltador.gamelib.ui.webview.JSCallbackBean;
import com.beltador.gamelib.ui.webview.OpenWebParams;
import com.beltador.gamelib.ui.webview.WebManager;
import com.beltador.gamelib.ui.webview.js.CommandManager;
import com.beltador.gamelib.ui.webview.js.JsParameter;
import com.beltador.gamelib.ui.webview.js.WebWindowController;
import com.beltador.gamelib.ui.webview.js.bridge.ViewJsBridge;
import com.beltador.gamelib.utils.Results;

public class WebViewLayout extends WebLayout {

    private final CommandManager commandManager;
    private final ProgressBar mProgressBar;
    private final IJsBridge jsBridge;

    public WebViewLayout(Context context) {
        // With a null host the factory falls through to BaseController, whose close, show and hide
        // do nothing; "{}" is an empty JSON object.
        this(context, null, "{}");
    }

    @SuppressLint("AddJavascriptInterface")
    @SuppressWarnings("unused")
    public WebViewLayout(final Context context, Object host, String launchParameters) {
        super(context);

        setFitsSystemWindows(true);

        PGLog.d("WebViewLayout host: " + host);

        final OpenWebParams params = JSON.parseObject(launchParameters, OpenWebParams.class);
        final WebIndicator indicator = getIndicator();
        mProgressBar = indicator.getProgressBar();
        final WebView webView = getWebView();
        commandManager = CommandManager.getInstance();
        // The kind of host picks the controller, which goes to the bridge so the page can close,
        // show or hide the window holding this layout.
        final WebWindowController controller = WebWindowControllerFactory.getController(this, host);
        jsBridge = new ViewJsBridge(webView, this, launchParameters, controller);
        WebManager.register(jsBridge);

        indicator.getTitleBar().setVisibility(params.isShowNavigationBar() ? View.VISIBLE : View.GONE);

        setOnBackViewClickListener(v -> jsBridge.back());

        setOnExitViewClickListener(view -> jsBridge.closePage());

        if (DALREMEX.getInstance().isDebugMode(getContext())) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        final WebSettings webSettings = webView.getSettings();

        // 在 userAgent 后追加 SDK 标识、appId 和版本号，网页可据此调整功能
        String old = webSettings.getUserAgentString();
        webSettings.setUserAgentString(old + String.format(" DeutolsWebSDK/%s/%s", DALREMEX.getInstance().getAppId(), BuildConfig.SDK_VERSION));

        // Exposes this object to page script as window.androidBridge; only methods marked
        // @JavascriptInterface, here handle, can be called.
        webView.addJavascriptInterface(this, "androidBridge");

        // loadUrl only starts an asynchronous load, so the client set just below is already in
        // place for this page's callbacks.
        webView.loadUrl(params.getUrl());

        // Replaces WebLayout's client: a load error no longer shows the error panel from here, and
        // a finished page hides the panel's refresh button instead of the bar's refresh view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                indicator.getBackView().setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
                final String title = view.getTitle();
                if (!TextUtils.isEmpty(title) && View.GONE == getNetworkErrorLayout().getVisibility()) {
                    indicator.setTitle(title);

                    getRefreshButton().setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Runs on a WebView background thread, not the UI thread. The JSON becomes a JsParameter for
     * CommandManager, and when no command takes it the page gets error -9, "not support", tagged
     * with the request's id.
     */
    @JavascriptInterface
    public void handle(String json) {
        PGLog.d("json = " + json);

        final JsParameter parameter = JSON.parseObject(json, JsParameter.class);

        if (commandManager.execute(getContext(), jsBridge, parameter)) {
            return;
        }

        jsBridge.sendToWeb(Results.error(new JSCallbackBean(parameter.getId()), -9, "not support"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Takes out the bridge registered in the constructor once the layout leaves the window.
        WebManager.remove(jsBridge);
        PCRouter.onWebViewClosed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back DOWN is consumed so that only the UP decides. On UP with history it goes back
        // and consumes the key; with no history it returns false, and the key passes on to the
        // rest of the window.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (getWebView().canGoBack()) {
                    getWebView().goBack();

                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
