/*
 * Router adapter subclass that also holds one XRouterCompat instance, created when the class loads
 * and shared statically.
 */
package com.dalremex.share.core.service;

import com.dalmeto.sdk.router.compat.RouterAdapterImplXSDK;
import com.dalmeto.sdk.router.compat.XRouterCompat;

public class ShareAdapter extends RouterAdapterImplXSDK {
    public static final XRouterCompat COMPAT = XRouterCompat.Companion.newInstance();
}
