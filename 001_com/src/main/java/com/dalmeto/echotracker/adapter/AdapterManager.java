/*
 * Holds the process-wide NetworkAdapter, creating DefaultNetworkAdapter on first use unless one
 * has been set.
 */
package com.dalmeto.echotracker.adapter;

import com.dalmeto.echotracker.adapter.network.NetworkAdapter;
import com.dalmeto.echotracker.adapter.network.impl.DefaultNetworkAdapter;

public class AdapterManager {

    private static NetworkAdapter sNetworkAdapter;

    /**
     * Creation is lazy and unsynchronized; after setNetworkAdapter(null) the next call builds a
     * new default.
     */
    public static NetworkAdapter getNetworkAdapter() {
        if (sNetworkAdapter == null) {
            sNetworkAdapter = new DefaultNetworkAdapter();

        }
        return sNetworkAdapter;
    }

    /**
     * 允许外部替换网络实现
     */
    public static void setNetworkAdapter(NetworkAdapter networkAdapter) {
        // Takes effect for every later getNetworkAdapter call; callers holding the old adapter
        // keep using it.
        AdapterManager.sNetworkAdapter = networkAdapter;
    }

}
