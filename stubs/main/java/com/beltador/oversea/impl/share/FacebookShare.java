/*
 * Stand-in for the share SDK glue (the platform SDKs and apps cannot be had here).
 * Sharing needs a user at the platform, so it ends as cancelled.
 */
package com.beltador.oversea.impl.share;

import android.app.Activity;

import com.beltador.oversea.IShareListener;
import com.beltador.oversea.ShareParams;

public class FacebookShare {
    private static final FacebookShare INSTANCE = new FacebookShare();

    public static FacebookShare getInstance() {
        return INSTANCE;
    }

    public void onShare(Activity activity, ShareParams params, IShareListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
