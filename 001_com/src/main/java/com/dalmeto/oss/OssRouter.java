/*
 * Handles the OSS upload route. It parses the request JSON into upload arguments, fills in missing
 * user credentials, rejects files over an optional size limit, then starts an asynchronous upload.
 * Each outcome (success, error or size rejection) reaches the caller as a router response tied to
 * the original request.
 */
package com.dalmeto.oss;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.oss.Oss;
import com.beltador.oss.arg.UploadArgs;
import com.beltador.oss.callback.RetryUploadCallback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

import java.io.File;

public class OssRouter implements IRouter {

    private static final String OSS_UPLOAD = "papersdk://api/oss/upload";
    @Override
    public boolean accept(RouterRequest routerRequest, com.dalmeto.sdk.core.api.Callback callback) {
        // This is an exact, case-sensitive match; any other API returns false so other routers can
        // try it.
        if (OSS_UPLOAD.equals(routerRequest.getApi())) {
            UploadArgs uploadArgs = JSON.parseObject(routerRequest.getJson(), UploadArgs.class);

            // Only null values are replaced from the current PCUser; an empty string supplied by
            // the caller is kept.
            if (uploadArgs.getNid() == null){
                uploadArgs.setNid(PCUser.getInstance().getNid());
            }
            if (uploadArgs.getToken() == null){
                uploadArgs.setToken(PCUser.getInstance().getToken());
            }



                // A limit of zero or less, or an empty file path, skips the size check.
                if (uploadArgs.getSizeLimited() > 0 && !TextUtils.isEmpty(uploadArgs.getFilePath())){
                    try {
                        File file = new File(uploadArgs.getFilePath());
                        // A missing file passes the check, and any exception during the check is
                        // swallowed, so in both cases the upload still starts.
                        if (file.exists()){
                            // size limit is given in MB
                            if (file.length() > uploadArgs.getSizeLimited() * (1024*1024)){
                                // For example, a limit of 5 allows up to 5 * 1048576 = 5242880
                                // bytes; a larger file gets ret -18 without uploading.
                                RouterResponse.Builder builder = new RouterResponse.Builder()
                                        .ret(-18)
                                        .msg("The file size exceeds the limit")
                                        .request(routerRequest);
                                callback.onResponse(builder.build());
                                return true;
                            }
                        }
                    }catch (Exception ignore){
                    }
                }
            // On success the returned data string is parsed as JSON and sent as data with ret 0;
            // on error the upload's code and message are passed through unchanged.
            RetryUploadCallback uploadCallback = new RetryUploadCallback(1,new RetryUploadCallback.Callback() {
                @Override
                public void onSuccess(String data) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    RouterResponse.Builder builder = new RouterResponse.Builder()
                            .ret(0)
                            .data(jsonObject)
                            .request(routerRequest);
                    callback.onResponse(builder.build());
                }

                @Override
                public void onError(int code,String message) {
                    RouterResponse.Builder builder = new RouterResponse.Builder()
                            .ret(code)
                            .msg(message)
                            .request(routerRequest);
                    callback.onResponse(builder.build());
                }
            }) {
                // doRetry starts the same upload again with the same arguments and this same
                // callback object, so state kept in it carries over between attempts.
                @Override
                protected void doRetry() {
                    Oss.uploadAsync(uploadArgs,this);
                }
            };

            Oss.uploadAsync(uploadArgs, uploadCallback);
            return true;
        }
        return false;
    }

    @Override
    public void postAccept(RouterResponse routerResponse) {

    }

    @Override
    public void preAccept(RouterRequest routerRequest) {

    }
}
