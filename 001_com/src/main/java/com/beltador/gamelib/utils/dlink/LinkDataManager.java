package com.beltador.gamelib.utils.dlink;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.beltador.gamelib.utils.tlog.log.SDKRouterEventActive;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Link data for the activation event: the deep link that opened the app, or a link left on the
 * clipboard. Both give the link itself, its source and its query parameters.
 */
public class LinkDataManager {
    public static final String KEY_DEEPLINK_URL = "deeplinkurl";

    /**
     * Keys the activation event always carries, empty when no source gave them.
     */
    public static final Collection<String> LOG_KEY_LIST = Collections.unmodifiableList(Arrays.asList(
            SDKRouterEventActive.KEY_DEEPLINK_TYPE, KEY_DEEPLINK_URL,
            SDKRouterEventActive.KEY_NOTIFICATION_ID, SDKRouterEventActive.KEY_NOTIFICATION_EXTRA));

    public static volatile Uri deeplinkUri;

    /**
     * Keeps the link of a VIEW intent (the app opened from a link).
     */
    public static void saveLinkUriFromIntent(Intent intent) {
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            deeplinkUri = intent.getData();
        }
    }

    public static Map<String, ?> resolveDeepLinkUriParams(Activity activity) {
        Uri uri = deeplinkUri;
        if (uri == null) {
            return Collections.emptyMap();
        }
        Map<String, String> params = linkParams(uri);
        params.put(SDKRouterEventActive.KEY_DEEPLINK_TYPE, "deeplink");
        return params;
    }

    /**
     * A link (a URI with a scheme and a query) on the clipboard, else an empty map.
     */
    public static Map<String, String> resolveClipboardContent(Activity activity) {
        if (activity == null) {
            return new HashMap<>();
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return new HashMap<>();
        }
        Uri uri = Uri.parse(clip.getItemAt(0).getText().toString().trim());
        if (TextUtils.isEmpty(uri.getScheme()) || !uri.isHierarchical() || TextUtils.isEmpty(uri.getQuery())) {
            return new HashMap<>();
        }
        Map<String, String> params = linkParams(uri);
        params.put(SDKRouterEventActive.KEY_DEEPLINK_TYPE, "pasteboard");
        return params;
    }

    private static Map<String, String> linkParams(Uri uri) {
        Map<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        params.put(KEY_DEEPLINK_URL, uri.toString());
        return params;
    }
}
