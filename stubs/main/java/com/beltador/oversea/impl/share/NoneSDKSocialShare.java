/*
 * Stand-in for the share SDK glue (the platform SDKs and apps cannot be had here).
 * The target apps are not installed here, so a share reports the app as not installed.
 */
package com.beltador.oversea.impl.share;

import android.app.Activity;

import com.beltador.oversea.IShareListener;
import com.beltador.oversea.ShareParams;

public class NoneSDKSocialShare {
    private static final NoneSDKSocialShare INSTANCE = new NoneSDKSocialShare();

    public static NoneSDKSocialShare getInstance() {
        return INSTANCE;
    }

    public void onShare(Activity activity, ShareParams params, IShareListener listener) {
        if (listener != null) {
            listener.onUninstalled(params.getType());
        }
    }
}
