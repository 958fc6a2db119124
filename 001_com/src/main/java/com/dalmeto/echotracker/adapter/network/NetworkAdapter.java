/*
 * Pluggable transport that runs a Request and reports through Callback.
 */
package com.dalmeto.echotracker.adapter.network;

public interface NetworkAdapter {

    void startRequest(Request request, Callback callback);

}
