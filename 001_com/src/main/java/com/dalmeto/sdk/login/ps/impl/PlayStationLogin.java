/*
 * Runs sign-in and sign-out against an OAuth server in WebViews. login reloads the client id and
 * secret from config and reports ERROR_CONFIG if either is empty. Otherwise it shows a full-screen
 * dialog whose WebView opens the authorize URL, and LoginWebClient turns later navigations into
 * callback results. While the dialog is up, the activity is held in portrait, and its earlier
 * orientation returns on dismiss. logout loads the sign-out URL in a WebView that is added to no
 * layout and destroys it once that WebView reaches the redirect path.
 */
package com.dalmeto.sdk.login.ps.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalmeto.bfflogin.imp.NetworkModule;
import com.dalmeto.sdk.base.log.BaseLog;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalmeto.sdk.login.ps.R;
import com.dalmeto.sdk.login.ps.api.IPlayStationLogin;
import com.dalmeto.sdk.login.ps.api.PsnErrorCode;
import com.dalmeto.sdk.login.ps.api.PsnLoginCallback;
import com.dalmeto.sdk.login.ps.xsdk.PsnInitRouter;
import com.dalmeto.sdk.util.Apps;

public class PlayStationLogin implements IPlayStationLogin {

    /**
     * Path under the backend domain that the OAuth server redirects to. LoginWebClient matches
     * navigation paths against it.
     */
    public static final String REDIRECT_URL_PATH = "/v1/user/3rdlogin/oauth/psnid";
    private String mClientId;
    private String mClientSecret;
    private int mRequestedOrientation;

    @Override
    public void login(Activity activity, PsnLoginCallback callback) {
        initParams();
        // Recorded before the dialog forces portrait, so the dismiss listener can put the activity
        // back as it was.
        mRequestedOrientation = activity.getRequestedOrientation();
        // checkConfig returns true when the configuration is unusable, so this branch ends the
        // login before any UI is built.
        if (checkConfig()) {
            callback.onError(PsnErrorCode.ERROR_CONFIG, "PSN clientID is empty");
            return;
        }
        Dialog dialog = new Dialog(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View container = inflater.inflate(R.layout.login_playstation_ui, null);
        WebView webView = container.findViewById(R.id.webview);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        String redirectUri = getRedirectUri();

        // The client needs the dialog to dismiss it, and needs this instance for the client id,
        // secret and domain used by its token request.
        LoginWebClient loginWebClient = new LoginWebClient(activity, dialog, redirectUri,
                callback, this);
        webView.setWebViewClient(loginWebClient);
        webViewSettings(webView);

        // The redirect URI here must be the one given to LoginWebClient, because that client only
        // inspects navigations with the same scheme and host.
        Uri.Builder builder = Uri.parse(getOAuthDomain()).buildUpon();
        builder.appendEncodedPath("api/authz/v3/oauth/authorize");
        //工作流
        builder.appendQueryParameter("service_entity", "urn:service-entity:psn");
        //响应类型
        builder.appendQueryParameter("response_type", "code");
        //客户端ID
        builder.appendQueryParameter("client_id", mClientId);
        //重定向URI
        builder.appendQueryParameter("redirect_uri", redirectUri);
        //要从授权服务器请求的权限列表
        builder.appendQueryParameter("scope", "psn:s2s openid id_token:psn.basic_claims");
        String signInUrl = builder.build().toString();
        BaseLog.i("signInUrl = " + signInUrl);
        webView.loadUrl(signInUrl);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(container);
        dialog.setCanceledOnTouchOutside(true);
        // Touching outside or pressing back cancels the dialog, and this listener reports
        // ERROR_CANCEL directly. A result from LoginWebClient dismisses the dialog instead, which
        // does not trigger this listener.
        dialog.setOnCancelListener(dialogInterface -> callback.onError(PsnErrorCode.ERROR_CANCEL, "cancel"));
        // Runs on every close, whether by cancel or by result, and restores the orientation saved
        // at the start of login.
        dialog.setOnDismissListener(dialog1 -> activity.setRequestedOrientation(mRequestedOrientation));
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    @Override
    public void logout(Activity activity) {
        initParams();
        if (checkConfig()) {
            BaseLog.e("PSN clientID is empty");
            return;
        }
        // This WebView is never added to a layout; it only drives the sign-out request and its
        // redirects.
        WebView webView = new WebView(activity);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        String redirectUri = getRedirectUri();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                webView.loadUrl(request.getUrl().toString());
                BaseLog.i("shouldOverrideUrlLoading url = " + request.getUrl());
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                BaseLog.i("legacy shouldOverrideUrlLoading url = " + url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reaching the redirect path ends the sign-out flow. Only paths are compared, so
                // host and query do not matter. destroy is posted so that it runs after this
                // callback returns rather than inside it.
                if (url != null && TextUtils.equals(Uri.parse(url).getPath(), Uri.parse(redirectUri).getPath())) {
                    view.post(view::destroy);
                }
            }
        });
        webViewSettings(webView);
        Uri.Builder builder = Uri.parse(getOAuthDomain()).buildUpon();
        builder.appendEncodedPath("api/authn/v3/signOut");
        //客户端ID
        builder.appendQueryParameter("client_id", mClientId);
        //登录页返回的重定向URI
        builder.appendQueryParameter("redirect_uri", redirectUri);
        String signOutUrl = builder.build().toString();
        BaseLog.i("signOutUrl = " + signOutUrl);
        webView.loadUrl(signOutUrl);
    }

    private String getRedirectUri() {
        String domain = NetworkModule.getUrlDomain();
        Uri.Builder builder = Uri.parse(domain).buildUpon();
        // The builder inserts the separating slash itself, so the leading one is dropped to avoid
        // a double slash. The result is the backend domain plus REDIRECT_URL_PATH, with the query
        // clientid=<app id>&channel_type=2.
        builder.appendEncodedPath(REDIRECT_URL_PATH.replaceFirst("/", ""));
        builder.appendQueryParameter("clientid", String.valueOf(AppUtil.getAppId()));
        builder.appendQueryParameter("channel_type", "2");
        String redirectUrl = builder.build().toString();
        BaseLog.i("redirectUrl = " + redirectUrl);
        return redirectUrl;
    }

    /**
     * WebView基础设置
     *
     * @param webView WebView
     */
    private void webViewSettings(WebView webView) {
        // Used for both the login dialog's WebView and the logout WebView, so both load pages with
        // the same settings.
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true); // 将图片调整到适合WebView的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setJavaScriptEnabled(true); // 设置支持JS
        settings.setDomStorageEnabled(true);// 设置DOM storage API 功能
        settings.setSupportZoom(true); // 设置可以支持缩放
        settings.setBuiltInZoomControls(true); // 设置出现缩放工具
        // 隐藏内置的屏幕缩放按钮
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(false); // 多窗口
        settings.setGeolocationEnabled(true); // 启用地理定位
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 设置JS可以直接打开窗口，如window.open()，默认为false
        settings.setLoadsImagesAutomatically(true); // 设置是否自动加载图片，默认true
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * Re-read on each login and logout. A missing key yields an empty string, which checkConfig
     * then rejects.
     */
    private void initParams() {
        mClientId = ResUtils.getConfig(Apps.getContext(), "PSN_CLIENT_ID", "");
        mClientSecret = ResUtils.getConfig(Apps.getContext(), "PSN_CLIENT_SECRET", "");
    }

    private boolean checkConfig() {
        // True means unusable: at least one value is empty.
        return TextUtils.isEmpty(mClientId) || TextUtils.isEmpty(mClientSecret);
    }

    /**
     * Public so LoginWebClient's token request can use it. An empty domain from PsnInitRouter
     * falls back to a built-in default.
     */
    public String getOAuthDomain() {
        String mOAuthDomain = PsnInitRouter.psnOAuthDomain;
        if (TextUtils.isEmpty(mOAuthDomain)) {
            mOAuthDomain = "https://ca.account.sony.com";
        }
        return mOAuthDomain;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getClientSecret() {
        return mClientSecret;
    }
}
