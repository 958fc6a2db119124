/*
 * Keeps a shared list of open page bridges and implements the papersdk view routes over it. The
 * open routes check the params, then the current activity, and then start a WebviewActivity or
 * show a WebDialogFragment. The other routes apply one action to every registered bridge. Each
 * route ends with one answer to Unity keyed by the route url: 0 for success, -1 for no activity or
 * no webview, and -4 for a params error. Activity and permission results reach the bridges through
 * onActivityResult and onRequestPermissionsResult.
 */
package com.beltador.gamelib.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.callback.factory.DispatchFragmentResultListener;
import com.beltador.gamelib.ui.dialog.FillScreenDialog;
import com.beltador.gamelib.ui.webview.web.WebDialogFragment;
import com.beltador.compat.util.MainThreadUtil;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.xsdk.PSDKActivityCallback;
import com.dalmeto.sdk.core.impl.SimpleActivityCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The open web pages (their bridges) and the routes that act on them.
 */
public class WebManager {
    /**
     * A copy-on-write list, so each loop over it sees a snapshot, and a bridge that registers or
     * removes itself during a loop does not disturb that loop.
     */
    private static final List<IJsBridge> bridges = new CopyOnWriteArrayList<>();

    static {
        // The dialog page (webview2) lives on the game activity: its results reach the page's
        // fragment as DispatchFragmentResultListener hands them on.
        final DispatchFragmentResultListener dispatch = new DispatchFragmentResultListener();
        // Added once, when the class initializes, which happens before openWebDialog can show any
        // dialog page.
        PSDKActivityCallback.addCallback(new SimpleActivityCallback() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                dispatch.onActivityResult(activity, requestCode, resultCode, data);
            }

            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
                dispatch.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        });
    }

    public static void register(IJsBridge bridge) {
        // A bridge already in the list is not added twice, so it gets each action once.
        if (bridge != null && !bridges.contains(bridge)) {
            bridges.add(bridge);
        }
    }

    public static void remove(IJsBridge bridge) {
        bridges.remove(bridge);
    }

    /**
     * papersdk://view/webview: opens the page of OpenWebParams {url, showNavigationBar} in
     * WebviewActivity.
     */
    public static void openWeb(final String url, final String params) {
        final Activity activity = DALREMEX.getInstance().getActivity();
        OpenWebParams webParams;
        try {
            webParams = JSON.parseObject(params, OpenWebParams.class);
        } catch (Exception e) {
            webParams = null;
        }
        // Unparseable params or an empty url answer -4 before the activity is checked, so bad
        // params are reported even when there is also no activity.
        if (webParams == null || TextUtils.isEmpty(webParams.getUrl())) {
            answer(url, -4, "params error");
            return;
        }
        if (activity == null) {
            answer(url, -1, "no activity");
            return;
        }
        // The raw params string, not the parsed bean, goes to the activity as its "params" extra.
        activity.startActivity(new Intent(activity, WebviewActivity.class)
                .putExtra(WebviewActivity.EXTRA_PARAMS, params));
        answer(url, 0, "success");
    }

    /**
     * papersdk://view/webview2: opens the page of OpenWebParams {url, showNavigationBar} in a
     * full-screen dialog over the current activity.
     */
    public static void openWebDialog(final String url, final String params) {
        final Activity activity = DALREMEX.getInstance().getActivity();
        OpenWebParams webParams;
        try {
            webParams = JSON.parseObject(params, OpenWebParams.class);
        } catch (Exception e) {
            webParams = null;
        }
        if (webParams == null || TextUtils.isEmpty(webParams.getUrl())) {
            answer(url, -4, "params error");
            return;
        }
        if (activity == null) {
            answer(url, -1, "no activity");
            return;
        }
        // The fragment is shown on the main thread, and the success answer is sent only after show
        // is called; the earlier error answers go out on the caller's thread.
        MainThreadUtil.post(() -> {
            WebDialogFragment fragment = new WebDialogFragment();
            fragment.setParameters(params);
            fragment.setDialogFactory(FillScreenDialog::new);
            fragment.show(activity.getFragmentManager(), WebDialogFragment.class.getName());
            answer(url, 0, "success");
        });
    }

    public static void closeWebView(String url, String params) {
        for (IJsBridge bridge : bridges) {
            bridge.closePage();
        }
        // The answer depends on whether the list holds any bridge after the loop: -1 "no webview"
        // when it is empty, else 0.
        answerOpen(url);
    }

    public static void hideWeb(String url, String params) {
        for (IJsBridge bridge : bridges) {
            bridge.hide();
        }
        answerOpen(url);
    }

    public static void showWeb(String url, String params) {
        for (IJsBridge bridge : bridges) {
            bridge.show();
        }
        answerOpen(url);
    }

    /**
     * papersdk://view/webview/toJs: params {handleId, ret, msg, data} reach the pages' onNativeMessage.
     */
    public static void toJs(String url, String params) {
        // Every bridge gets the same bean instance.
        JSCallbackBean bean = JSON.parseObject(params, JSCallbackBean.class);
        for (IJsBridge bridge : bridges) {
            bridge.sendToWeb(bean);
        }
        answerOpen(url);
    }

    /**
     * papersdk://view/webview/js: params {script} run in the pages.
     */
    public static void executeJs(String url, String params) {
        JSONObject json = JSON.parseObject(params);
        // Params that parse to null, or that lack a non-empty "script", answer -4 and run nothing.
        String script = json == null ? null : json.getString("script");
        if (TextUtils.isEmpty(script)) {
            answer(url, -4, "params error");
            return;
        }
        for (IJsBridge bridge : bridges) {
            bridge.runScript(script);
        }
        answerOpen(url);
    }

    /**
     * Hands an activity result to the pages (file chooser, camera).
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every bridge gets every result; request codes are not filtered here.
        for (IJsBridge bridge : bridges) {
            bridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IJsBridge bridge : bridges) {
            bridge.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private static void answerOpen(String url) {
        if (bridges.isEmpty()) {
            answer(url, -1, "no webview");
        } else {
            answer(url, 0, "success");
        }
    }

    /**
     * Results.toJson builds the body from ret and msg, and the route url tells Unity which call is
     * being answered.
     */
    private static void answer(String url, int ret, String msg) {
        DALREMEX.getInstance().sendCB2Unity(url, Results.toJson(ret, msg));
    }
}
