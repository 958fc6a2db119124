/*
 * Lazily creates one CrossService shared by all callers and sets the static domain that
 * CrossService requests fall back to.
 */
package com.dalmeto.cross.imp;

import com.dalmeto.cross.api.ICrossService;

public class CrossServiceManager {
    private static volatile ICrossService s_crossService = null;

    /**
     * Double-checked locking on the volatile field ensures that concurrent first calls see a
     * single, fully constructed instance.
     */
    public static ICrossService getCrossService() {
        if (s_crossService == null) {
            synchronized (CrossServiceManager.class) {
                if (s_crossService == null) {
                    s_crossService = new CrossService();
                }
            }
        }

        return s_crossService;
    }

    /**
     * 用来初始化请求配置中相应的host地址
     */
    public static void init(String staticUrlDomain) {
        NetworkModule.STATIC_URL_DOMAIN = staticUrlDomain;
    }
}
