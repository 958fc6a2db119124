/*
 * Network listener that retries every cached failed log each time connectivity becomes available.
 * Losing the network does nothing.
 */
package com.beltador.gamelib.utils.tlog.cache;

import android.net.NetworkInfo;

import com.beltador.gamelib.receiver.NetworkConnectionReceiver;

public class TlogNetworkConnectionCallback implements NetworkConnectionReceiver.Callback {
    @Override
    public void onAvailable(NetworkInfo info) {
        TLogFailurePolicy.checkFailureLog();
    }

    @Override
    public void onUnAvailable(NetworkInfo info) {

    }
}
