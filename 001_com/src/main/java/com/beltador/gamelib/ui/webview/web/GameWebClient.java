/*
 * Combines any number of WebViewClient objects into one client for a single WebView, so each can
 * observe page loading and errors. Notification callbacks reach every registered client in order.
 * Decision callbacks such as URL overriding, key handling and render-process loss stop at the
 * first client returning true, and request interception stops at the first non-null response. When
 * no client decides, the base WebViewClient result is used. The Collection methods change the same
 * list the callbacks walk.
 */
package com.beltador.gamelib.ui.webview.web;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Acts as both the single view client and the editable list of clients it forwards to.
 */
public class GameWebClient extends WebViewClient implements Collection<WebViewClient> {
    /**
     * Dispatch order is iteration order, so a client added earlier gets the first say in every
     * decision callback.
     */
    private final Collection<WebViewClient> clients;

    public GameWebClient() {
        this.clients = new ArrayList<>();
    }

    /**
     * Keeps the caller's collection rather than a copy, so later edits the caller makes to it
     * change which clients receive events.
     */
    public GameWebClient(Collection<WebViewClient> clients) {
        this.clients = clients;
    }

    @Override
    @Deprecated
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The first client returning true claims the URL and later clients are skipped; otherwise
        // the base class answers. Example: with clients A and B where A returns true for a link, B
        // never sees that link.
        for (WebViewClient client : this.clients) {
            if (client.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Applies the same first-true rule as the string form, here to the request-based callback.
        for (WebViewClient client : this.clients) {
            if (client.shouldOverrideUrlLoading(view, request)) {
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Every client is told of the page start, and none can stop the others from seeing it.
        for (WebViewClient client : this.clients) {
            client.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        for (WebViewClient client : this.clients) {
            client.onPageFinished(view, url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        for (WebViewClient client : this.clients) {
            client.onLoadResource(view, url);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onPageCommitVisible(WebView view, String url) {
        for (WebViewClient client : this.clients) {
            client.onPageCommitVisible(view, url);
        }
    }

    @Override
    @Deprecated
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        for (WebViewClient client : this.clients) {
            // The first non-null response is served and later clients are not asked. Only if every
            // client returns null does the base class answer.
            WebResourceResponse response = client.shouldInterceptRequest(view, url);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        for (WebViewClient client : this.clients) {
            WebResourceResponse response = client.shouldInterceptRequest(view, request);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        // Each client receives the same cancel and continue messages.
        for (WebViewClient client : this.clients) {
            client.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
    }

    @Override
    @Deprecated
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Errors are broadcast rather than claimed, so every client sees each failure.
        for (WebViewClient client : this.clients) {
            client.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        for (WebViewClient client : this.clients) {
            client.onReceivedError(view, request, error);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        for (WebViewClient client : this.clients) {
            client.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        for (WebViewClient client : this.clients) {
            client.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        for (WebViewClient client : this.clients) {
            client.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every client is called with the same handler. Nothing here decides whether the load goes
        // on; that is left to the clients.
        for (WebViewClient client : this.clients) {
            client.onReceivedSslError(view, handler, error);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        for (WebViewClient client : this.clients) {
            client.onReceivedClientCertRequest(view, request);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        for (WebViewClient client : this.clients) {
            client.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // The first client returning true takes the key event; otherwise the base class decides.
        for (WebViewClient client : this.clients) {
            if (client.shouldOverrideKeyEvent(view, event)) {
                return true;
            }
        }
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        for (WebViewClient client : this.clients) {
            client.onUnhandledKeyEvent(view, event);
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        for (WebViewClient client : this.clients) {
            client.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        for (WebViewClient client : this.clients) {
            client.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // A true from any client ends the loop and reports the crash as handled; if none returns
        // true, the base-class result is returned.
        for (WebViewClient client : this.clients) {
            if (client.onRenderProcessGone(view, detail)) {
                return true;
            }
        }
        return super.onRenderProcessGone(view, detail);
    }

    @TargetApi(Build.VERSION_CODES.O_MR1)
    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        // Each client gets the same SafeBrowsingResponse callback.
        for (WebViewClient client : this.clients) {
            client.onSafeBrowsingHit(view, request, threatType, callback);
        }
    }

    /**
     * The Collection methods only delegate to the client list, so additions and removals apply
     * from the next callback on.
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
    public Iterator<WebViewClient> iterator() {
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

    @Override
    public boolean add(WebViewClient webViewClient) {
        // With the default ArrayList, duplicates are kept, so a client added twice hears each
        // broadcast twice.
        return this.clients.add(webViewClient);
    }

    @Override
    public boolean remove(Object o) {
        // Removes only the first matching entry.
        return this.clients.remove(o);
    }

    @Override
    public boolean containsAll(@NonNull Collection<?> c) {
        return this.clients.containsAll(c);
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends WebViewClient> c) {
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

    @Override
    public void clear() {
        // After clear, broadcasts reach no one and every decision falls back to the base class.
        this.clients.clear();
    }
}
