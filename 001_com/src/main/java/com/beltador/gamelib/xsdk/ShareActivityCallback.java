/*
 * On every activity resume, asks the PCShare singleton to handle a return from sharing.
 */
package com.beltador.gamelib.xsdk;

import android.app.Activity;

import com.beltador.gamelib.Plugin.PCShare;
import com.dalmeto.sdk.core.impl.SimpleActivityCallback;

public class ShareActivityCallback extends SimpleActivityCallback {
    @Override
    public void onResume(Activity activity) {
        PCShare.getInstance().handleShareBack();
    }
}
