/*
 * Drives the sign-in WebView in the login dialog by loading every navigation itself and then
 * inspecting its URL for a result. A URL on the official site counts as a cancel. Otherwise only
 * URLs that share the redirect URI's scheme and host are examined: the status path supplies
 * success and id_token, and the redirect path supplies error parameters. Results leave through
 * callbackOnError and callbackOnSuccess, which post the callback to the main thread and dismiss
 * the dialog. When a page finishes, the progress bar is hidden and the WebView is stretched to the
 * visible window.
 */
package com.dalmeto.sdk.login.ps.impl;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.base.log.BaseLog;
import com.dalmeto.sdk.login.ps.R;
import com.dalmeto.sdk.login.ps.api.LoginResult;
import com.dalmeto.sdk.login.ps.api.PsnErrorCode;
import com.dalmeto.sdk.login.ps.api.PsnLoginCallback;
import com.dalmeto.sdk.login.ps.impl.network.IPlayStationService;
import com.dalmeto.sdk.login.ps.impl.network.NetModule;
import com.beltador.compat.util.MainThreadUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginWebClient extends WebViewClient {

    private static final String OFFICIAL_WEBSITE_URL = "https://www.playstation.com/";

    private static final String ACCESS_TOKEN_PATH = "/v1/user/3rdlogin/oauth/psnid/status";

    private Activity mActivity;
    private Dialog mDialog;
    /**
     * Built by PlayStationLogin.getRedirectUri. Its scheme and host decide which navigations are
     * examined, and it is also sent as redirect_uri in the token request.
     */
    private String mRedirectUri;
    private PsnLoginCallback mCallback;

    private PlayStationLogin mPlayStationLogin;

    public LoginWebClient(Activity activity, Dialog dialog, String redirectUri, PsnLoginCallback callback,
                          PlayStationLogin playStationLogin) {
        mActivity = activity;
        mDialog = dialog;
        mRedirectUri = redirectUri;
        mCallback = callback;
        mPlayStationLogin = playStationLogin;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Loading the URL here and returning true keeps the navigation inside this WebView while
        // still letting the URL be inspected. This String overload serves older WebView versions
        // that do not call the WebResourceRequest one.
        webView.loadUrl(url);
        BaseLog.i("legacy shouldOverrideUrlLoading url = " + url);
        Uri uri = Uri.parse(url);
        handleShouldOverrideUrlLoading(uri);
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        webView.loadUrl(request.getUrl().toString());
        BaseLog.i("shouldOverrideUrlLoading url = " + request.getUrl());
        handleShouldOverrideUrlLoading(request.getUrl());
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Assumes the dialog's layout holds R.id.progress_bar and that the WebView's parent is a
        // FrameLayout, since its layout params are cast to that type.
        mDialog.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        Rect rect = new Rect();
        Window window = mActivity.getWindow();
        // The visible display frame leaves out areas such as the status bar, so the WebView is
        // sized to the usable part of the activity window and centred in it.
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
        layoutParams.width = rect.width();
        layoutParams.height = rect.height();
        layoutParams.gravity = Gravity.CENTER;
        webView.setLayoutParams(layoutParams);
    }

    private void handleShouldOverrideUrlLoading(Uri url) {
        // Checked before anything else, so leaving to the official site is reported as a cancel
        // whatever host the redirect URI has.
        if (url.toString().startsWith(OFFICIAL_WEBSITE_URL)) {
            callbackOnError(PsnErrorCode.ERROR_CANCEL, "cancel");
            return;
        }
        String encodedPath = url.getEncodedPath();
        BaseLog.i("encodedPath = " + encodedPath);
        if (TextUtils.isEmpty(encodedPath)) {
            return;
        }
        if (!isRedirectOrigin(url)) {
            return;
        }
        // ACCESS_TOKEN_PATH begins with REDIRECT_URL_PATH, so it must be tested first. With the
        // order swapped, a status URL would go to handleRedirectUri instead.
        if (encodedPath.contains(ACCESS_TOKEN_PATH)) {
            handleGetIdToken(url);
        } else if (encodedPath.startsWith(PlayStationLogin.REDIRECT_URL_PATH)) {
            handleRedirectUri(url);
        }
    }

    /**
     * Compares only scheme and host, ignoring case, port, path and query. An empty redirect URI
     * matches nothing.
     */
    private boolean isRedirectOrigin(Uri url) {
        if (TextUtils.isEmpty(mRedirectUri)) {
            return false;
        }
        Uri redirect = Uri.parse(mRedirectUri);
        String host = redirect.getHost();
        String scheme = redirect.getScheme();
        return host != null && host.equalsIgnoreCase(url.getHost())
                && scheme != null && scheme.equalsIgnoreCase(url.getScheme());
    }

    private void handleRedirectUri(Uri url) {
        String error = url.getQueryParameter("error");
        String error_code = url.getQueryParameter("error_code");
        // A redirect that lacks either error or error_code is not treated as a result and is
        // ignored, so the dialog stays open.
        if (TextUtils.isEmpty(error) || TextUtils.isEmpty(error_code)) {
            return;
        }
        String error_description = url.getQueryParameter("error_description");
        BaseLog.e("error = " + error + " error_code = " + error_code + " error_description = " + error_description);
        // Only this error code is reported as a cancel; every other code becomes ERROR_PSN. In
        // both cases error_description is passed as the message and may be null.
        if ("4165".equals(error_code)) {
            callbackOnError(PsnErrorCode.ERROR_CANCEL, error_description);
        } else {
            callbackOnError(PsnErrorCode.ERROR_PSN, error_description);
        }
    }

    private void handleGetIdToken(Uri url) {
        // getBooleanQueryParameter treats a missing parameter, "false" or "0" as false, and any
        // other value as true.
        boolean success = url.getBooleanQueryParameter("success", false);
        BaseLog.e("success = " + success);
        if (success) {
            String id_token = url.getQueryParameter("id_token");
            // id_token is passed on as it stands, so a success URL without it yields a LoginResult
            // whose token is null.
            callbackOnSuccess(id_token);
        } else {
            callbackOnError(PsnErrorCode.ERROR_PSN, "PSN internal error");
        }
    }

    /**
     * 获取access_token
     *
     * @param code 授权code
     */
    private void requestAccessToken(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", "authorization_code");
        params.put("code", code);
        params.put("redirect_uri", mRedirectUri);
        // The Basic credential is the client id and secret joined by a colon and Base64-encoded
        // without line breaks, so "a:b" becomes "Basic YTpi".
        String basic = Base64.encodeToString((mPlayStationLogin.getClientId() + ":" + mPlayStationLogin.getClientSecret()).getBytes(), Base64.NO_WRAP);
        basic = "Basic " + basic;
        Uri.Builder builder = Uri.parse(mPlayStationLogin.getOAuthDomain()).buildUpon();
        builder.appendEncodedPath("api/authz/v3/oauth/token");
        String oauthTokenUrl = builder.build().toString();
        BaseLog.i("Oauth token url = " + oauthTokenUrl);
        // The request runs asynchronously. The id_token from the JSON reply is delivered the same
        // way as the one from the status URL, and a read error or network failure becomes
        // ERROR_PSN.
        Call<ResponseBody> results = NetModule.create(IPlayStationService.class).getAccessToken(oauthTokenUrl, basic, params);
        results.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    BaseLog.i(result);
                    JSONObject jsonObject = JSON.parseObject(result);
                    String id_token = jsonObject.getString("id_token");
                    callbackOnSuccess(id_token);
                } catch (IOException e) {
                    callbackOnError(PsnErrorCode.ERROR_PSN, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                BaseLog.e("", t);
                callbackOnError(PsnErrorCode.ERROR_PSN, t.getMessage());
            }
        });
    }

    private void callbackOnError(int errorCode, String errorMsg) {
        if (mCallback == null) {
            return;
        }
        // Results are delivered only while the dialog is still showing. After the posted task
        // dismisses it, later results are dropped.
        if (mDialog != null && mDialog.isShowing()) {
            MainThreadUtil.post(() -> {
                mCallback.onError(errorCode, errorMsg);
                // Dismissing rather than cancelling does not fire the dialog's cancel listener, so
                // an error is not also reported as a cancel.
                mDialog.dismiss();
            });
        }
    }

    private void callbackOnSuccess(String idToken) {
        if (mCallback == null) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            MainThreadUtil.post(() -> {
                LoginResult result = new LoginResult();
                result.setIdToken(idToken);
                mCallback.onSuccess(result);
                mDialog.dismiss();
            });
        }
    }
}
