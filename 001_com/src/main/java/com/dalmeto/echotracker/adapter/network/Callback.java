/*
 * Result listener for a NetworkAdapter request: one response or an error code.
 */
package com.dalmeto.echotracker.adapter.network;

public interface Callback {

    void onSuccess(Response response);

    void onError(int errorCode, String msg);

}
