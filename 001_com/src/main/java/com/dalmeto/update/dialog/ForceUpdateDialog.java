/*
 * Blocking dialog for a forced update that renders the update notes as HTML in a WebView, with one
 * confirm button that back press and outside touch cannot bypass. Links in the notes open through
 * the web service when one is registered, otherwise in an external browser. Confirm runs
 * updateNow, which picks the taptap sub-mode, app exit, a store listing or a browser from the
 * channel id and update type. Every path except a missing extra records the click through
 * TlogHelper. No path here dismisses the dialog.
 */
package com.dalmeto.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.i18n.I18n;
import com.dalmeto.sdk.util.ui.DesignContext;
import com.dalmeto.sdk.util.ui.WidthAdapter;
import com.dalmeto.sdk.webapi.IWebService;
import com.dalmeto.update.bean.CheckForceUpdateResult;
import com.dalmeto.update.constants.UpdateType;
import com.dalmeto.update.handler.UpdateSubModeManager;
import com.dalmeto.update.submode.api.IUpdateSubMode;
import com.dalmeto.update.util.IntentUtil;
import com.beltador.compat.util.MainThreadUtil;
import com.dalmeto.update.util.ResourceHelper;
import com.dalmeto.update.util.TlogHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class ForceUpdateDialog extends Dialog {

    /**
     * Design width that WidthAdapter scales the layout to.
     */
    public static final int DEFAULT_ADAPT_WIDTH = 390;
    private WebView mWebVew;
    private TextView mConfirmView;

    public ForceUpdateDialog(Context context, final CheckForceUpdateResult checkForceUpdateResult) {
        // The style, layout and ids are all looked up by name through ResourceHelper.
        super(I18n.createLocaleContext(new DesignContext(context, new WidthAdapter(DEFAULT_ADAPT_WIDTH))),
                ResourceHelper.getStyle(context, "PPPCForceUpdateDialogStyle"));

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceHelper.getLayout(getContext(), "pppc_dialog_force_update"));

        mWebVew = (WebView) findViewById(ResourceHelper.getId(getContext(), "pppc_webview"));
        mWebVew.setBackgroundColor(Color.TRANSPARENT);
        mWebVew.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The update content is loaded as an HTML string, not fetched from a URL.
        mWebVew.loadDataWithBaseURL(null, checkForceUpdateResult.getUpdateContent(), "text/html", "utf-8", null);
        mWebVew.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebVew.setVerticalScrollBarEnabled(false);
        mWebVew.setHorizontalScrollBarEnabled(false);

        // 链接跳转交给网页服务打开，没有网页服务时使用外部浏览器打开
        mWebVew.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                IWebService webService = XServiceManager.getServiceOrNull(IWebService.class);
                if (webService != null) {
                    webService.goWeb(getContext(), url, null);
                } else {
                    IntentUtil.openBrowser(getContext(), url);
                }

                // Returning true stops the WebView from navigating itself, so the notes stay in
                // place.
                return true;
            }
        });

        mConfirmView = (TextView) findViewById(ResourceHelper.getId(getContext(), "pppc_confirm"));
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNow(checkForceUpdateResult);
            }
        });
    }

    private void updateNow(CheckForceUpdateResult checkForceUpdateResult) {
        String channelId = ChannelIdProvider.getId();
        // The taptap channel is checked before the update type, so on that channel the type and
        // extra are ignored.
        if ("taptap".equals(channelId)) {
            final IUpdateSubMode tapMode = UpdateSubModeManager.getTaptap();
            if (tapMode != null) {
                tapMode.update(null, Apps.getTopActivity(), null);
            } else {
                toast("taptap module is not integrated.");
            }
            // Recorded as "1" whether or not the sub-mode exists.
            trackUpdateNowClickEvent("1", "");
        } else if (checkForceUpdateResult.getUpdateType() == UpdateType.APP_EXIT) {
            trackUpdateNowClickEvent("1", "");
            // 强制APP退出
            MainThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitApp();
                }
            }, 1000);
        } else {
            final CheckForceUpdateResult.Extra extra = checkForceUpdateResult.getExtra();
            // Both remaining types need the extra's URL; without it the user sees a toast and
            // nothing is tracked.
            if (extra == null) {
                toast("extra is null");
                return;
            }

            if (checkForceUpdateResult.getUpdateType() == UpdateType.JUMP_TO_APP_STORE) {
                // 跳转到应用商店更新
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(extra.getUrl()));
                // Checks that some app can handle the URL, since startActivity would otherwise
                // throw ActivityNotFoundException.
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    // The dialog's context need not be an Activity, so NEW_TASK is added before
                    // starting from it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    trackUpdateNowClickEvent("1", "");
                } else {
                    String market = ResourceHelper.getStringByName(getContext(), "pppc_force_update_market_not_installed");
                    Toast.makeText(getContext(), market, Toast.LENGTH_SHORT).show();
                    // Failure is tracked with result "0" and a reason.
                    trackUpdateNowClickEvent("0", "未安装");
                }
            } else {
                // 跳转到浏览器更新
                IntentUtil.openBrowser(getContext(), extra.getUrl());
                trackUpdateNowClickEvent("1", "");
            }
        }
    }

    private void toast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private static void exitApp() {
        // Finishes each live activity that Apps still holds and is not already finishing, then
        // kills its own process.
        List<WeakReference<? extends Activity>> activityReferences = Apps.getActivityReferences();
        for (WeakReference<? extends Activity> item : activityReferences) {
            Activity activity = item.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }

        Process.killProcess(Process.myPid());
    }

    /**
     * Every click event shares these category, action and name fields; only the result flag ("1"
     * success, "0" failure) and the reason vary.
     */
    private static void trackUpdateNowClickEvent(String eventResult, String resultReason) {
        TlogHelper.trackUIEvent(
                "pkgUpdate",
                "pkgUpdateCheck",
                "click",
                "updateButtonClick",
                eventResult,
                resultReason);
    }
}
