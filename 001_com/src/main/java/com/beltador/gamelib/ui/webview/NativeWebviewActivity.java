/*
 * Builds its launch parameters from the "url" extra with the navigation bar always on, then sets
 * the title if one was given.
 */
package com.beltador.gamelib.ui.webview;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * The page of DALREMEX.openUrl: intent extras "url" and "title", with the title bar shown.
 */
public class NativeWebviewActivity extends WebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // The title is set after super.onCreate because webViewLayout is created there; an empty
        // or absent title leaves the title unchanged.
        if (!TextUtils.isEmpty(title)) {
            webViewLayout.getIndicator().setTitle(title);
        }
    }

    @Override
    protected String launchParameters() {
        OpenWebParams params = new OpenWebParams();
        // WebviewActivity's "params" extra is not read here.
        params.setUrl(getIntent().getStringExtra("url"));
        params.setShowNavigationBar(true);
        return JSON.toJSONString(params);
    }
}
