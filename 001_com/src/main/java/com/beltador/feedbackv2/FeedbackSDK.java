/*
 * Builds and shows the diagnosis dialog, parsing the caller's JSON into a NetCheckConfig and
 * handing the caller's callback to the dialog.
 */
package com.beltador.feedbackv2;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.util.MainThreadUtil;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.feedbackv2.NetCheckDialog;
import com.dalmeto.sdk.util.Apps;

/**
 * Opens the network diagnosis screen over the top activity.
 */
public class FeedbackSDK {

    /**
     * @param json the NetCheckConfig as JSON; empty for the default look
     */
    public static void userFeedback(final String json, final Callback callback) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = Apps.getTopActivity();
                // With no activity on top there is nothing to attach to, so the callback gets code
                // -1 at once and no dialog is made; the callback must not be null here.
                if (activity == null) {
                    callback.onMessage(new BaseResult(-1, "no activity"));
                    return;
                }
                // An empty string gives a config with every field null; other text is parsed by
                // fastjson.
                NetCheckConfig config = TextUtils.isEmpty(json) ? new NetCheckConfig() : JSON.parseObject(json, NetCheckConfig.class);
                NetCheckDialog dialog = new NetCheckDialog(activity).setConfig(config);
                dialog.setCallback(callback);
                dialog.show();
            }
        });
    }

    public interface Callback {

        void onMessage(BaseResult result);

        void onAiHelpError(BaseResult result);
    }
}
