/*
 * Loads per-app, per-locale permission rationale text from JSON files in the assets folder
 * rationale/ and wraps it in the HTML template. It also shows a rationale as a popup at the top of
 * the current activity. getRationale caches the parsed map along with the locale it was read for,
 * and getFactory picks a view factory from the form of the text. show builds the popup and
 * displays it after a delay; a weak reference tracks the latest popup so a new one replaces it and
 * dismiss can close it.
 */
package com.dalmeto.permission.rational;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dalmeto.lib.permission.R;
import com.dalmeto.permission.rational.factory.HtmlRationaleFactory;
import com.dalmeto.permission.rational.factory.TextRationaleFactory;
import com.dalmeto.permission.rational.factory.WebDataRationaleFactory;
import com.dalmeto.permission.rational.factory.WebRationaleFactory;
import com.dalmeto.permission.utils.AppUtilsKt;
import com.dalmeto.sdk.base.utils.AppUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Rationale {
    private final static Object RATIONALE_TOKEN = new Object();

    /**
     * Matches a paired tag such as <b>x</b>, through the back-reference to the tag name, or a
     * self-closing tag such as <br/>.
     */
    private static final Pattern HTML_TAG_PATTERN = Pattern.compile("<(\\w+).*?>.*?</\\1>|<\\w+.*?/>");
    private static final Pattern HTTP_URL_PREFIX_PATTERN = Pattern.compile("^https?://");
    /**
     * Captures everything after a leading "WebData:" prefix, ignoring whitespace before it.
     */
    private static final Pattern WEB_DATA = Pattern.compile("^\\s*WebData:(.*)");

    /**
     * Cached permission-to-text map and the locale it was loaded for. Both are reset together
     * inside the synchronized getRationale.
     */
    private static volatile HashMap<String, String> config;
    private static volatile Locale locale;
    private static volatile WeakReference<PopupWindow> popupWindowRef;

    public static synchronized String getRationale(Context context, String permission) {
        // Reloads when nothing is cached or when the cached locale is not the same object as
        // Locale.getDefault().
        if (locale != Locale.getDefault() || config == null) {
            config = null;
            AssetManager assets = context.getAssets();
            try {
                locale = getLocale();
                String[] rationales = assets.list("rationale/");
                int appId = AppUtil.getAppId();
                // This local config shadows the static field, which is why the static one is
                // written as Rationale.config below. It starts as the appId-only fallback name.
                String config = String.format("%s.json", appId);
                // 按 appId-语言-地区、appId-语言、appId 的顺序查找配置文件
                String[] patterns = {
                        String.format("%s-%s-%s.json", appId, locale.getLanguage(), locale.getCountry()),
                        String.format("%s-%s.json", appId, locale.getLanguage()),
                        config};
                // Example with appId 1001 and locale zh_CN: the candidates are 1001-zh-CN.json,
                // 1001-zh.json and 1001.json, and the first one found in rationale/ wins. If none
                // is listed, 1001.json is still tried.
                if (rationales != null) {
                    search:
                    for (String pattern : patterns) {
                        for (String r : rationales) {
                            if (pattern.equals(r)) {
                                config = r;
                                break search;
                            }
                        }
                    }
                }
                try (InputStream is = assets.open("rationale/" + config)) {
                    Rationale.config = JSON.parseObject(is, new TypeReference<HashMap<String, String>>() {
                    }.getType());
                }
            } catch (IOException ignored) {
            }
            // When the asset cannot be opened, an empty map is cached, so later lookups return
            // null instead of failing.
            if (Rationale.config == null) {
                Rationale.config = new HashMap<>();
            }
        }
        String s = Rationale.config.get(permission);
        // Returns null for a permission without an entry. Found text becomes the template's
        // content, headed by the "title" entry or a default heading.
        if (s != null) {
            String title = Rationale.config.get("title");
            if (TextUtils.isEmpty(title)) {
                title = "权限使用说明";
            }
            s = RationaleTemplate.html.apply("title", title, "content", s);
        }
        return s;
    }

    private static Locale getLocale() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        LocaleListCompat localeListCompat = ConfigurationCompat.getLocales(configuration);
        // Takes the first locale of the system configuration, not the app's own resources.
        return localeListCompat.get(0);
    }


    public static void show(String content) {
        // Styles are listed outermost first: Margin wraps Background, which wraps the content
        // factory.
        RationaleViewFactory factory = getFactory(content)
                .applyStyle(RationaleStyle.margin(6, 0, 6, 0),
                        RationaleStyle.backgroundResource(R.drawable.dalremex_rationale_bg)
                );
        show(factory);
    }

    public static RationaleViewFactory getFactory(String content) {
        // Checks run in this order, so a WebData: prefix wins over a URL and any HTML tag wins
        // over plain text. getRationale output starts with <b>, so it takes the HTML branch.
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

    public static void show(RationaleViewFactory rationaleViewFactory) {
        final Activity activity = AppUtilsKt.getActivity();
        if (activity == null) {
            return;
        }
        // Runs 500 ms later on the decor view's thread, and stops if the activity has started
        // finishing by then.
        Runnable runnable = () -> {
            if (activity.isFinishing()) {
                return;
            }
            Context context = activity;
            Window window = activity.getWindow();
            FrameLayout frameLayout = new FrameLayout(context);
            View view = rationaleViewFactory.create(context);
            view.setId(R.id.dalremex_permission_rationale);
            // The created view must already carry FrameLayout.LayoutParams, which the style
            // wrappers' layoutParams helper attaches. The values -1 and -2 are MATCH_PARENT and
            // WRAP_CONTENT.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -2;
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            frameLayout.addView(view);
            // Dismisses the previous popup, if it is still referenced, before the new one takes
            // its place in popupWindowRef.
            if (popupWindowRef != null) {
                PopupWindow old = popupWindowRef.get();
                if (old != null) {
                    old.dismiss();
                }
            }
            PopupWindow popupWindow = new PopupWindow(frameLayout);
            popupWindowRef = new WeakReference<>(popupWindow);
            PopupWindow fpw = popupWindow;
            // Tapping the rationale itself closes its popup.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fpw.dismiss();
                }
            });
            popupWindow.setWidth(-1);
            popupWindow.setHeight(-2);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(window.getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        };
        AppUtilsKt.getActivity().getWindow().getDecorView().postDelayed(runnable, 500);

    }

    /**
     * Closes only the most recent popup, and does nothing if none was shown or it has been garbage
     * collected.
     */
    public static void dismiss() {
        if (popupWindowRef != null) {
            PopupWindow popupWindow = popupWindowRef.get();
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }
}
