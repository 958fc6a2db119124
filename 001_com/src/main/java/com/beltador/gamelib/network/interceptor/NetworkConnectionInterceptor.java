/*
 * Checks connectivity before each request goes on down the OkHttp chain, so an offline call fails
 * before any network I/O starts.
 */
package com.beltador.gamelib.network.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalmeto.sdk.util.Apps;

import java.io.IOException;

import okhttp3.Response;

/** Fails a request at once when the device has no connected network. */
public class NetworkConnectionInterceptor extends SdkInterceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        ConnectivityManager manager = (ConnectivityManager) Apps.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts the same as having no active network, so the
        // request fails with an IOException instead of a NullPointerException.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            throw new IOException("network is not connected");
        }
        return chain.proceed(chain.request());
    }
}
