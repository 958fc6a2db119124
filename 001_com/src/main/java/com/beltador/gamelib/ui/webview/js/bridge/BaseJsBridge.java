/*
 * Sends native results into a WebView's JavaScript. sendToWeb copies a callback bean, turns its
 * msg and data into JSON and then URL-encodes them, and hands the copy to callJs. callJs builds a
 * javascript: call string, and runScript posts it to the main thread. There it is evaluated on
 * whatever WebView the subclass returns at that moment.
 */
package com.beltador.gamelib.ui.webview.js.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.ui.webview.IJsBridge;
import com.beltador.gamelib.ui.webview.JSCallbackBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class BaseJsBridge implements IJsBridge {
    /**
     * Static, so it is shared by every bridge; posting through it runs script and UI work on the
     * main looper whichever thread the call came from.
     */
    private static final Handler mainHandle = new Handler(Looper.getMainLooper());


    public void runOnUiThread(Runnable runnable) {
        mainHandle.post(runnable);
    }


    @Override
    public abstract WebView getWebView();

    @Override
    public void sendToWeb(JSCallbackBean jsCallbackBean) {

        // Builds a new bean, so the caller's bean keeps its raw msg and data.
        JSCallbackBean bean = new JSCallbackBean(jsCallbackBean.getHandleId());
        bean.setRet(jsCallbackBean.getRet());
        bean.setMsg(urlEncode(jsCallbackBean.getMsg()));
        Object data = jsCallbackBean.getData();
        bean.setData(urlEncode(data));
        callJs("onNativeMessage", bean);
    }

    /**
     * Null gives null. Values are turned into JSON before encoding, so the string ok becomes "ok"
     * and then %22ok%22, and spaces become plus signs.
     */
    public static String urlEncode(Object data) {
        String d = null;
        if (data != null) {
            try {
                // An encoding failure is swallowed and leaves the result null.
                d = URLEncoder.encode(JSON.toJSONString(data), "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return d;
    }

    @Override
    public void callJs(String funName, Object... params) {
        String script;
        if (params == null || params.length == 0) {
            script = String.format("javascript:%s()", funName);
        } else {
            StringBuilder sb = new StringBuilder();
            int len = params.length;
            for (int i = 0; i < len; i++) {
                String p = JSON.toJSONString(params[i]);
                sb.append(p);
                if (i < len - 1) {
                    sb.append(',');
                }
            }
            // Each parameter is turned into JSON and joined with commas inside one pair of single
            // quotes. One bean thus yields onNativeMessage('{...}'), and the whole list reaches
            // the page as a single string argument.
            script = String.format("javascript:%s('%s')", funName, sb.toString());
        }

        PGLog.e(script);

        runScript(script);
    }


    @Override
    public void runScript(String script) {
        runOnUiThread(() -> {
            WebView webView = getWebView();
            if (webView == null) {
                return;
            }
            String finalScript = script;
            // Scripts from callJs already carry the prefix, so only raw scripts passed straight to
            // runScript get it added.
            if (!finalScript.startsWith("javascript:")) {
                finalScript = "javascript:" + finalScript;
            }
            webView.evaluateJavascript(finalScript, null);
        });
    }
}
