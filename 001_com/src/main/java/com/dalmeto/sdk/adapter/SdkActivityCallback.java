package com.dalmeto.sdk.adapter;

import android.app.Activity;
import android.os.Bundle;

import com.beltador.gamelib.DALREMEX;
import com.dalmeto.sdk.core.impl.SimpleActivityCallback;

/**
 * update DALREMEX activity
 */
public class SdkActivityCallback extends SimpleActivityCallback {

    @Override public void onCreate(Activity activity, Bundle savedInstanceState) {
        // keep the current activity unless it is gone or finishing
        Activity old = DALREMEX.getInstance().getActivity();
        // The first live activity is kept. Later activities replace it only once it is null,
        // finishing or destroyed.
        if (old == null || old.isFinishing() || old.isDestroyed()) {
            DALREMEX.getInstance().setActivity(activity);
        }
    }
}
