/*
 * Takes upload arguments as a JSON string plus a routing url. It fills a missing nid or token from
 * PCUser and starts an asynchronous upload with one retry. The result goes to
 * DALREMEX.sendCB2Unity under that url, as success content or as a BaseResult holding code and
 * message.
 */
package com.beltador.oss;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.oss.arg.UploadArgs;
import com.beltador.oss.callback.RetryUploadCallback;

public class OssRoute {

    public static void setDebug(boolean debug) {
        Oss.setDebug(debug);
    }

    public static void upload(final String url, String params) {
        // JSON keys must follow UploadArgs' @JSONField names, such as channelid, filename and
        // filepath.
        final UploadArgs args = JSON.parseObject(params, UploadArgs.class);

        if (args.getNid() == null) {
            args.setNid(PCUser.getInstance().getNid());
        }

        if (args.getToken() == null) {
            args.setToken(PCUser.getInstance().getToken());
        }

        // With maxRetry 1 there is at most one retry. doRetry reissues the same args with this
        // same callback instance, so both attempts share one counter.
        Oss.uploadAsync(args, new RetryUploadCallback(1, new RetryUploadCallback.Callback() {
            @Override
            public void onSuccess(String content) {
                DALREMEX.getInstance().sendCB2Unity(url, content);
            }

            @Override
            public void onError(int code, String msg) {
                DALREMEX.getInstance().sendCB2Unity(url, new BaseResult(code, msg));
            }
        }) {
            @Override
            protected void doRetry() {
                Oss.uploadAsync(args, this);
            }
        });
    }
}
