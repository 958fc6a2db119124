/*
 * Hosts a WebViewLayout built from launchParameters and forwards activity and permission results
 * to WebManager, which passes them to every registered bridge.
 */
package com.beltador.gamelib.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beltador.gamelib.ui.webview.web.WebViewLayout;

/**
 * A full-screen web page. The intent extra "params" holds OpenWebParams {url, showNavigationBar}.
 */
public class WebviewActivity extends Activity {
    public static final String EXTRA_PARAMS = "params";

    protected WebViewLayout webViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // launchParameters is called here, during onCreate, so a subclass override cannot rely on
        // fields that its own onCreate sets after calling super.
        webViewLayout = new WebViewLayout(this, this, launchParameters());
        setContentView(webViewLayout);
    }

    protected String launchParameters() {
        String params = getIntent().getStringExtra(EXTRA_PARAMS);
        // Without the extra, the layout gets an empty JSON object "{}" rather than null.
        return params == null ? "{}" : params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first; then every bridge sees the result, whichever activity it belongs to.
        WebManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WebManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
