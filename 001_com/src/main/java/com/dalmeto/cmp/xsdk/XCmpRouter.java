/*
 * Maps two router paths onto CmpRouter. The cmp path passes the request's JSON and one shared
 * CmpRouter instance. The opened path calls CmpRouter.cmpOpened.
 */
package com.dalmeto.cmp.xsdk;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.cmp.CmpRouter;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.router.compat.RouterAdapterImplXSDK;
import com.dalmeto.sdk.router.compat.XRouter;
import com.dalmeto.sdk.router.compat.XRouterCompat;

public class XCmpRouter extends RouterAdapterImplXSDK {
    private final static String TAG = XCmpRouter.class.getSimpleName();

    /**
     * Exposes the PaperRouter enum instance as this adapter's XRouterCompat.
     */
    public static final XRouterCompat COMPAT = PaperXRouterCompat.PaperRouter;

    private static CmpRouter s_cmpRouter;

    @XRouter("papersdk://api/game/cmp")
    public static void cmp(RouterRequest request, Callback callback) {
        PGLog.d(TAG + " cmp");
        // The instance is created on the first cmp request and reused by every later one.
        if (s_cmpRouter == null) {
            s_cmpRouter = new CmpRouter();
        }
        CmpRouter.cmp(request.getJson(), s_cmpRouter);
    }

    @XRouter("papersdk://api/game/cmp/opened")
    public static void cmpOpened(RouterRequest request, Callback callback) {
        PGLog.d(TAG + " cmpOpened");
        CmpRouter.cmpOpened();
    }
}
