/*
 * Routes SDK requests to share actions by matching the request's API string. Plain share and panel
 * requests are decoded from JSON with Gson, while follow, wakeup and install requests pass their
 * raw JSON to the inherited parsers. preAccept and postAccept log each request and response, and a
 * successful youth login triggers a refetch of resource data.
 */
package com.dalremex.share.core;

import android.util.Log;

import com.google.gson.Gson;
import com.beltador.gamelib.model.bean.ShareData;
import com.dalremex.share.core.data.ShareDataSource;
import com.dalremex.share.core.model.SharePanelData;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

public class XSDKShareRouter extends AbstractPluginShare implements IRouter {

    public static final String ROUTE_SHARE_PANEL = "papersdk://api/share/panel";
    /**
     * Built together with the router, so UniShare's initializer calls initSDK when the router is
     * constructed.
     */
    private final UniShare mShare = new UniShare();

    @Override
    public boolean accept(RouterRequest request, Callback callback) {
        Log.d("XSDK", "accept=" + request.getApi() + "=" + request.getJson());
        // Returns true for the five handled APIs and false for any other, so unmatched requests
        // are reported as not accepted.
        switch (request.getApi()) {
            case "papersdk://api/share":
                Gson gson = new Gson();
                ShareData shareData = gson.fromJson(request.getJson(), ShareData.class);
                mShare.share(shareData);
                return true;
            case "papersdk://api/share/follow":
                super.follow(request.getJson());
                return true;
            case "papersdk://api/share/wakeup":
                super.openApp(request.getJson());
                return true;
            case "papersdk://api/share/install":
                super.appInstall(request.getApi(),request.getJson());
                return true;
            case ROUTE_SHARE_PANEL:
                SharePanelData data = new Gson().fromJson(request.getJson(), SharePanelData.class);
                XUniShareSDK.INSTANCE.showSharePanel(data);
                ShareDataSource.INSTANCE.fetchResourceData();
                return true;
            default:
                break;
        }

        return false;
    }

    @Override
    public void preAccept(RouterRequest request) {
        Log.d("XSDK", "preAccept=" + request.getApi() + "=" + request.getJson());
    }

    @Override
    public void postAccept(RouterResponse response) {
        Log.d("XSDK", "postAccept=" + response.ret() + "=" + response.msg());
        // 青少年登录成功后重新拉取资源数据
        if ("papersdk://api/account/youth/login".equals(response.request().getApi()) && response.ret() == 0) {
            ShareDataSource.INSTANCE.fetchResourceData();
        }
    }
}
