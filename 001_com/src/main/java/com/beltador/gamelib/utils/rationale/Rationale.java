/*
 * Shows permission rationale messages as a popup at the top of the current activity.
 * getRationale() loads a per-app, per-locale JSON map from the assets, caches it, and wraps the
 * text for a key in the HTML template. show() picks a view factory for that content through
 * getFactory() and posts the popup to the main thread after 500 ms. dismiss() cancels a pending
 * show and closes the popup, and removeViewsFromWindow() strips rationale views placed directly in
 * a window. The latest popup is held only through a weak reference, and each new popup closes the
 * previous one.
 */
package com.beltador.gamelib.utils.rationale;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.R;
import com.beltador.gamelib.utils.LanguageUtils;
import com.beltador.compat.util.MainThreadUtil;
import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.gamelib.utils.rationale.factory.HtmlRationaleFactory;
import com.beltador.gamelib.utils.rationale.factory.TextRationaleFactory;
import com.beltador.gamelib.utils.rationale.factory.WebDataRationaleFactory;
import com.beltador.gamelib.utils.rationale.factory.WebRationaleFactory;
import com.beltador.gamelib.utils.rationale.style.RationaleStyle;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Rationale {

    /**
     * Set as msg.obj on every delayed show message, which lets dismiss() drop all pending shows in
     * one call.
     */
    private static final Object RATIONALE_TOKEN = new Object();
    private static final Pattern HTML_TAG_PATTERN = Pattern.compile("<(\\w+).*?>.*?</\\1>|<\\w+.*?/>");
    private static final Pattern HTTP_URL_PREFIX_PATTERN = Pattern.compile("^https?://");
    private static final Pattern WEB_DATA = Pattern.compile("^\\s*WebData:(.*)");


    /**
     * The checks run in order and the first match wins. A "WebData:" prefix (leading spaces
     * allowed) sends the text after the colon to the web-data factory, and an http or https prefix
     * goes to the web factory. A paired or self-closing tag such as "<b>hi</b>" or "<br/>" goes to
     * the HTML factory, and anything else is plain text. Only the HTML and text factories get
     * padding.
     */
    public static RationaleViewFactory getFactory(String content) {
        Matcher matcher = WEB_DATA.matcher(content);
        if (matcher.find()) {
            return WebDataRationaleFactory.create(matcher.group(1));
        } else if (HTTP_URL_PREFIX_PATTERN.matcher(content).find()) {
            return WebRationaleFactory.create(content);
        } else if (HTML_TAG_PATTERN.matcher(content).find()) {
            return HtmlRationaleFactory.create(content)
                    .applyStyle(RationaleStyle.padding(6, 8, 6, 8));
        } else {
            return TextRationaleFactory.create(content)
                    .applyStyle(RationaleStyle.padding(6, 8, 6, 8));
        }
    }

    private static volatile Locale locale;
    private static volatile HashMap<String, String> config;

    public static synchronized String getRationale(String key) {
        String content;
        // The map is reloaded when config is null or when the default Locale object is not the
        // cached one (a reference comparison); otherwise the cached map is reused.
        if (locale != Locale.getDefault() || config == null) {
            config = null;
            AssetManager assets = DALREMEX.getInstance().getApplication().getAssets();
            try {
                Locale locale = LanguageUtils.getLocale();
                PGLog.d("rationale locale: " + locale);
                Rationale.locale = locale;
                String[] files = assets.list("rationale/");
                int id = DALREMEX.getInstance().getAppId();
                // Ordered from most to least specific: for app id 1001 and locale zh_CN the names
                // are "1001-zh-CN.json", "1001-zh.json" and "1001.json".
                String[] candidates = new String[] {
                        String.format("%s-%s-%s.json", id, locale.getLanguage(), locale.getCountry()),
                        String.format("%s-%s.json", id, locale.getLanguage()),
                        String.format("%s.json", id)
                };
                // The bare id file is the default even when it is not listed, so a missing asset
                // shows up as the IOException below.
                String name = candidates[2];
                if (files != null) {
                    // pick the most specific candidate that exists in the assets
                    search:
                    for (String candidate : candidates) {
                        for (String file : files) {
                            if (candidate.equals(file)) {
                                name = file;
                                break search;
                            }
                        }
                    }
                }
                PGLog.d("rationale name: " + name);
                try (InputStream is = assets.open("rationale/" + name)) {
                    Type type = new TypeReference<HashMap<String, String>>() {}.getType();
                    config = JSON.parseObject(is, type);
                }
            } catch (IOException e) {
                PGLog.d(e.getMessage());
            }
            // After a failed load the map is empty rather than null, so every key returns null
            // until a locale change triggers a reload.
            if (config == null) {
                config = new HashMap<String, String>();
            }
        }
        content = config.get(key);
        // A key with no entry returns null unwrapped. Found text goes into the HTML template under
        // the map's "title" entry, or under the built-in title when that entry is empty.
        if (content != null) {
            String title = config.get("title");
            if (TextUtils.isEmpty(title))
                title = "权限使用说明";
            content = RationaleTemplate.html.apply("title", title, "content", content);
        }
        return content;
    }

    /**
     * Adds the popup margin and background on top of any padding that getFactory() set.
     */
    public static void show(String content) {
        show(getFactory(content)
                .applyStyle(RationaleStyle.margin(6, 0, 6, 0),
                        RationaleStyle.backgroundResource(R.drawable.dalremex_rationale_bg)));
    }

    private static volatile WeakReference<PopupWindow> popupWindowRef;

    public static void show(final RationaleViewFactory factory) {
        final Activity topActivity = PcActivityManager.getTopActivity();
        if (topActivity == null)
            return;
        // Runs on the main thread. The activity is captured when show() is called, so the
        // finishing check covers the activity closing during the 500 ms delay.
        Runnable r = () -> {
            if (topActivity.isFinishing())
                return;
            final Window window = topActivity.getWindow();

            PGLog.d("show rationale: " + factory);
            FrameLayout fl = new FrameLayout(topActivity);
            View v = factory.create(topActivity);
            v.setId(R.id.dalremex_permission_rationale);
            // Precondition: the factory's view must already carry FrameLayout.LayoutParams,
            // because they are cast and changed here rather than created.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            fl.addView(v);
            // Only one rationale popup is shown at a time; the previous one, if still reachable,
            // is closed before the new one is made.
            if (popupWindowRef != null) {
                PopupWindow w = popupWindowRef.get();
                if (w != null)
                    w.dismiss();
            }
            // 添加PopupWindow点击事件，点击关闭PopupWindow
            final PopupWindow thisPopupWindow = new PopupWindow(fl);
            // A weak reference, so this static field does not keep a closed popup and its views
            // alive.
            popupWindowRef = new WeakReference<>(thisPopupWindow);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    thisPopupWindow.dismiss();
                }
            });
            thisPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            thisPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            thisPopupWindow.setOutsideTouchable(true);
            thisPopupWindow.showAtLocation(window.getDecorView(), Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
        };
        Message msg = Message.obtain(MainThreadUtil.getMainHandler(), r);
        msg.obj = RATIONALE_TOKEN;
        MainThreadUtil.getMainHandler().sendMessageDelayed(msg, 500);
    }

    public static void dismiss() {
        // Pending shows are removed first so that a queued message cannot open a popup after this
        // call.
        MainThreadUtil.getMainHandler().removeCallbacksAndMessages(RATIONALE_TOKEN);
        if (popupWindowRef != null) {
            final PopupWindow pw = popupWindowRef.get();
            if (pw != null)
                pw.dismiss();
        }
    }

    /**
     * @param window the window to clear all rationale.
     * @return true if any rationale view was removed.
     */
    public static boolean removeViewsFromWindow(Window window) {
        boolean ret = false;
        View v;
        // findViewById returns one match at a time, so the loop repeats until no view with the
        // rationale id remains in the window.
        while ((v = window.findViewById(R.id.dalremex_permission_rationale)) != null) {
            ((ViewGroup) v.getParent()).removeView(v);
            ret = true;
        }
        return ret;
    }
}
