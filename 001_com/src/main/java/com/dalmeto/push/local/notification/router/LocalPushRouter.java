/*
 * Routes three notification API URIs to the ILocalNotification service fetched from
 * XServiceManager when the router is built. accept compares the request's api string with each
 * URI, hands the request to register, cancel or cancelAll, and returns true; it returns false for
 * any other api. Each handler answers through the Callback with a RouterResponse built on the
 * original request.
 */
package com.dalmeto.push.local.notification.router;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.base.utils.ParseTypeUtils;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.push.api.local.ILocalNotification;
import com.dalmeto.sdk.push.api.local.NotificationCallback;

public class LocalPushRouter implements IRouter {
    private static final String LOCAL_PUSH_REGISTER = "papersdk://api/notification/register";
    private static final String LOCAL_PUSH_CANCEL = "papersdk://api/notification/removeWithIds";
    private static final String LOCAL_PUSH_CANCEL_ALL = "papersdk://api/notification/removeAll";
    private ILocalNotification mLocalNotification;
    
    public LocalPushRouter() {
        // Looked up once here; every handler uses this instance.
        mLocalNotification = XServiceManager.getService(ILocalNotification.class);
    }
    

    @Override
    public void preAccept(RouterRequest request) {

    }

    @Override
    public boolean accept(RouterRequest request, final Callback callback) {
        if(LOCAL_PUSH_REGISTER.equals(request.getApi())){
            register(request, callback);
            return true;
        } else if(LOCAL_PUSH_CANCEL.equals(request.getApi())){
            cancel(request, callback);
            return true;
        } else if(LOCAL_PUSH_CANCEL_ALL.equals(request.getApi())) {
            cancelAll(request,callback);
            return true;
        }
        return false;
    }

    @Override
    public void postAccept(RouterResponse response) {

    }
    
    private void register(RouterRequest request, final Callback callback) {
        final RouterResponse.Builder builder = new RouterResponse.Builder().request(request);
        try {
            // Passes the request JSON unparsed. The response is sent from the
            // NotificationCallback, or from the catch block if register itself throws.
            mLocalNotification.register(request.getJson(), new NotificationCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    // The same result object is serialized twice, once as data and once as msg.
                    builder.ret(0).data(data.toJSONString()).msg(data.toJSONString());
                    callback.onResponse(builder.build());
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    builder.ret(errorCode).msg(errorMsg);
                    callback.onResponse(builder.build());
                }
            });
        } catch (Throwable e) {
            // A throw from register becomes ret -1 with the exception message.
            builder.ret(-1).msg(e.getMessage());
            callback.onResponse(builder.build());
        }
    }
    
    private void cancel(RouterRequest request, final Callback callback) {
        final RouterResponse.Builder builder = new RouterResponse.Builder().request(request);
        try {
            // Reads removeIds as a single string and passes it to cancel unchanged; a parse or
            // service error is answered with ret -1.
            JSONObject json = JSON.parseObject(request.getJson());
            String removeIds = ParseTypeUtils.getString(json, "removeIds");
            mLocalNotification.cancel(removeIds);
            builder.ret(0).msg("");
            callback.onResponse(builder.build());
        } catch (Throwable e) {
            builder.ret(-1).msg(e.getMessage());
            callback.onResponse(builder.build());
        }
    }

    private void cancelAll(RouterRequest request, final Callback callback) {
        final RouterResponse.Builder builder = new RouterResponse.Builder().request(request);
        // There is no try block here, so an exception from cancelAll propagates out of accept and
        // no response is sent.
        mLocalNotification.cancelAll();
        builder.ret(0).msg("");
        callback.onResponse(builder.build());
    }

}
