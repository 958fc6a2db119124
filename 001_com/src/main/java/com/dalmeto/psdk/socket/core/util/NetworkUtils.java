/*
 * Connectivity helpers built on ConnectivityManager, each guarded by an ACCESS_NETWORK_STATE
 * permission check. isNetworkAvailable looks up the active network and its capabilities. It treats
 * the device as online when a listed transport is present or, failing that, when the network is
 * validated. A missing service, network or capabilities object, or any thrown exception, gives
 * false. registerNetworkListener registers the caller's callback with a default NetworkRequest.
 */
package com.dalmeto.psdk.socket.core.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

public class NetworkUtils {

    /**
     * Requires {@link android.Manifest.permission#ACCESS_NETWORK_STATE} permission.
     *
     * @param context context
     * @return true if network is available
     */
    public static boolean isNetworkAvailable(Context context) {
        // Without the permission the answer is false, and no system call is made.
        if (!PermissionUtils.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return false;
        }
        try {
            // The catch covers failures from the system service lookup and queries, logging them
            // and returning false.
            return isNetworkAvailable((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        } catch (Exception e) {
            DuplexLog.printStackTrace(e);
            return false;
        }
    }

    private static boolean isNetworkAvailable(ConnectivityManager manager) {
        if (manager == null) {
            return false;
        }
        // ConnectivityManager.getActiveNetwork requires API level 23
        Network activeNetwork = manager.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(activeNetwork);
        if (networkCapabilities == null) {
            return false;
        }

        return isNetworkValid(networkCapabilities);
    }

    private static boolean isNetworkValid(NetworkCapabilities capabilities) {
        if (capabilities == null) {
            return false;
        }

        // transport 7 is the test transport
        boolean has = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                capabilities.hasTransport(7) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        // Example: a network with Wi-Fi counts even when unvalidated, while one with none of the
        // five listed transports counts only if the system has validated it.
        if (!has) {
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }

        return true;
    }

    /**
     * register network listener.
     * Requires {@link android.Manifest.permission#ACCESS_NETWORK_STATE} permission.
     *
     * @param context  context
     * @param callback callback
     */
    public static void registerNetworkListener(Context context, ConnectivityManager.NetworkCallback callback) {
        if (!PermissionUtils.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return;
        }

        // Built with the builder's defaults, so the callback hears only about networks matching
        // those default capabilities.
        NetworkRequest request = new NetworkRequest.Builder().build();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or a null callback skips registration silently, and the caller gets no
        // result either way.
        if (connectivityManager != null && callback != null) {
            connectivityManager.registerNetworkCallback(request, callback);
        }
    }
}
