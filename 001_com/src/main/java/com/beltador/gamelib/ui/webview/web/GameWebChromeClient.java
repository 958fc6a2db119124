/*
 * Combines any number of WebChromeClient objects into one, so a WebView that accepts a single
 * chrome client can feed events to all of them. Void callbacks are passed to every registered
 * client in iteration order. Callbacks that return a boolean stop at the first client that returns
 * true, and getters stop at the first non-null value. When no client handles an event, some
 * methods fall back to the base WebChromeClient result and others return false or null directly.
 * Page permission requests go through a separate reflective hook that denies by default, and the
 * Collection methods edit the same list the callbacks iterate over.
 */
package com.beltador.gamelib.ui.webview.web;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.beltador.eki_library.log.PGLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Is both the chrome client and the list of clients it forwards to, so callers can add or remove
 * clients with the usual Collection calls.
 */
public class GameWebChromeClient extends WebChromeClient implements Collection<WebChromeClient> {
    /**
     * Holds the clients in dispatch order: the earliest-added client is asked first, so it wins
     * any first-true or first-non-null decision.
     */
    private final Collection<WebChromeClient> clients;

    public GameWebChromeClient() {
        this.clients = new ArrayList<>();
    }

    /**
     * Keeps the given collection as is rather than a copy, so later changes made through it also
     * change which clients get events. Its type decides whether duplicates or a fixed order are
     * kept.
     */
    public GameWebChromeClient(Collection<WebChromeClient> clients) {
        this.clients = clients;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Every client sees the progress value and none can stop the others; each void callback
        // below uses the same broadcast pattern.
        for (WebChromeClient client : this.clients) {
            client.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        for (WebChromeClient client : this.clients) {
            client.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        for (WebChromeClient client : this.clients) {
            client.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        for (WebChromeClient client : this.clients) {
            client.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        for (WebChromeClient client : this.clients) {
            client.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        for (WebChromeClient client : this.clients) {
            client.onShowCustomView(view, requestedOrientation, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        for (WebChromeClient client : this.clients) {
            client.onHideCustomView();
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Stops at the first client that returns true, so later clients never see this call; if
        // none does, the base class decides. Example: with clients A returning false, B returning
        // true and C after them, the result is true and C is not called.
        for (WebChromeClient client : this.clients) {
            if (client.onCreateWindow(view, isDialog, isUserGesture, resultMsg)) {
                return true;
            }
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onRequestFocus(WebView view) {
        for (WebChromeClient client : this.clients) {
            client.onRequestFocus(view);
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        for (WebChromeClient client : this.clients) {
            client.onCloseWindow(window);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        for (WebChromeClient client : this.clients) {
            if (client.onJsAlert(view, url, message, result)) {
                return true;
            }
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        for (WebChromeClient client : this.clients) {
            if (client.onJsConfirm(view, url, message, result)) {
                return true;
            }
        }
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        for (WebChromeClient client : this.clients) {
            if (client.onJsPrompt(view, url, message, defaultValue, result)) {
                return true;
            }
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * Unlike the alert, confirm and prompt callbacks, this one uses no base-class fallback: with
     * no handling client, the result is false.
     */
    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        for (WebChromeClient client : this.clients) {
            if (client.onJsBeforeUnload(view, url, message, result)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        for (WebChromeClient client : this.clients) {
            // Each client gets the same quotaUpdater object, so more than one client may act on
            // it.
            client.onExceededDatabaseQuota(url,
                    databaseIdentifier,
                    quota,
                    estimatedDatabaseSize,
                    totalQuota,
                    quotaUpdater);
        }
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        for (WebChromeClient client : this.clients) {
            client.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        for (WebChromeClient client : this.clients) {
            client.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        for (WebChromeClient client : this.clients) {
            client.onGeolocationPermissionsHidePrompt();
        }
    }

    /**
     * If the app overrides this method, default behavior will be overridden.  A boolean value will
     * be obtained through dispatchPermissionRequest(PermissionRequest) and will decide whether
     * dispatchPermissionRequest(PermissionRequest) is called.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Each client is checked through reflection for a
        // dispatchPermissionRequest(PermissionRequest) method declared by its own class.
        // getDeclaredMethod does not find inherited methods, so a client subclass must declare it
        // itself. The return value is read with String.valueOf then parseBoolean, so only a
        // Boolean true or the string "true" stops the loop; false, null or any other value moves
        // on. Example: A lacks the method and logs a warning, then B returns true and handles the
        // request, so the default deny is skipped.
        for (WebChromeClient client : this.clients) {
            try {
                Method m = client.getClass().getDeclaredMethod("dispatchPermissionRequest", PermissionRequest.class);
                m.setAccessible(true);
                boolean dispatch = Boolean.parseBoolean(String.valueOf(m.invoke(client, request)));
                if (dispatch)
                    return;
            } catch (NoSuchMethodException e) {
                PGLog.w("override default behavior in \"public boolean dispatchPermissionRequest(PermissionRequest request)\" \n" + e);
            } catch (Exception e) {
                PGLog.w(e);
            }
        }
        // Reached only when no client returned true, including when the list is empty; the default
        // then denies the request.
        dispatchPermissionRequest(request);
    }

    /**
     * Default handling: the request is denied.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean dispatchPermissionRequest(@NonNull PermissionRequest request) {
        try {
            // The deny call is wrapped so a failure only logs, and the method reports true either
            // way.
            request.deny();
        } catch (Exception e) {
            PGLog.w(e);
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        for (WebChromeClient client : this.clients) {
            client.onPermissionRequestCanceled(request);
        }
    }

    @Override
    public boolean onJsTimeout() {
        // Returns true as soon as one client does, otherwise false.
        for (WebChromeClient client : this.clients) {
            if (client.onJsTimeout()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        for (WebChromeClient client : this.clients) {
            client.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        for (WebChromeClient client : this.clients) {
            if (client.onConsoleMessage(consoleMessage)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Returns the first non-null poster from the clients in order, or null when none supplies
        // one.
        for (WebChromeClient client : this.clients) {
            Bitmap bitmap = client.getDefaultVideoPoster();
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        for (WebChromeClient client : this.clients) {
            View v = client.getVideoLoadingProgressView();
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        // Each client gets the same callback, so it may be answered more than once.
        for (WebChromeClient client : this.clients) {
            client.getVisitedHistory(callback);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The first client returning true takes the file chooser and the filePathCallback that
        // comes with it. If no client does, false is returned.
        for (WebChromeClient client : this.clients) {
            if (client.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                return true;
            }
        }
        return false;
    }


    /**
     * The Collection methods below only delegate to the same client list the callbacks walk, so
     * changes take effect on the next event.
     */
    @Override
    public int size() {
        return this.clients.size();
    }

    @Override
    public boolean isEmpty() {
        return this.clients.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return this.clients.contains(o);
    }

    @NonNull
    @Override
    public Iterator<WebChromeClient> iterator() {
        return this.clients.iterator();
    }

    @NonNull
    @Override
    public Object[] toArray() {
        return this.clients.toArray();
    }

    @NonNull
    @Override
    public <T> T[] toArray(@NonNull T[] a) {
        return this.clients.toArray(a);
    }

    /**
     * With the default ArrayList, adding a client twice keeps both entries, and that client then
     * gets each broadcast event twice.
     */
    @Override
    public boolean add(WebChromeClient webViewClient) {
        return this.clients.add(webViewClient);
    }

    @Override
    public boolean remove(Object o) {
        // Removes only one matching entry, so a client added twice still gets events once after
        // one removal.
        return this.clients.remove(o);
    }

    @Override
    public boolean containsAll(@NonNull Collection<?> c) {
        return this.clients.containsAll(c);
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends WebChromeClient> c) {
        return this.clients.addAll(c);
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> c) {
        return this.clients.removeAll(c);
    }

    @Override
    public boolean retainAll(@NonNull Collection<?> c) {
        return this.clients.retainAll(c);
    }

    /**
     * After clear, broadcasts reach no one and the permission hook falls straight through to deny.
     */
    @Override
    public void clear() {
        this.clients.clear();
    }
}
