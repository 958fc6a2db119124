/*
 * Fallback NetworkAdapter that performs no request: every startRequest call reports error code -10
 * on the caller's thread through its callback.
 */
package com.dalmeto.echotracker.adapter.network.impl;

import com.dalmeto.echotracker.adapter.network.Callback;
import com.dalmeto.echotracker.adapter.network.NetworkAdapter;
import com.dalmeto.echotracker.adapter.network.Request;

public class DefaultNetworkAdapter implements NetworkAdapter {
    @Override
    public void startRequest(Request request, Callback callback) {
        callback.onError(-10, "You must implement the NetworkAdapter in your project");
    }
}
