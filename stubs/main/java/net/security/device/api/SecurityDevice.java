/*
 * Stand-in for the Aliyun device-risk SDK (a hosted service, not to be had): init reports that the
 * service can't be reached, and there is no session.
 */
package net.security.device.api;

import android.content.Context;

public class SecurityDevice {
    private static final SecurityDevice INSTANCE = new SecurityDevice();

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, SecurityInitListener listener) {
        if (listener != null) {
            listener.onInitFinish(-1);
        }
    }

    public SecuritySession getSession() {
        return null;
    }
}
