package com.beltador.pcsdktp;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.RetCode;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.Plugin.base.IShare;
import com.beltador.gamelib.model.bean.ShareData;
import com.beltador.gamelib.model.bean.result.ShareResult;
import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.oversea.GFApi;
import com.beltador.oversea.IShareListener;
import com.beltador.oversea.ShareParams;
import com.dalmeto.pcsdktp.xsdk.GlobalRouter;

public class GlobalShare implements IShare {

    public GlobalShare() {
        Log.e("byq" ,"oversea share init");
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    @Override
    public void share(ShareData data) {
        // Without a foreground activity the share cannot start, so it fails at once with
        // NORMAL_FAILED and the message "activity is null".
        final Activity activity = PcActivityManager.getTopActivity();
        if (activity == null) {
            final String errorMsg = "activity is null";
            PGLog.d(errorMsg);
            shareCallback(data, RetCode.NORMAL_FAILED.code, errorMsg);
            return;
        }

        // Copies the eight request fields one-to-one into ShareParams.
        final ShareParams params = new ShareParams();
        params.setPicturePath(data.getPicturePath());
        params.setWebUrl(data.getWebUrl());
        params.setTitle(data.getTitle());
        params.setType(data.getType());
        params.setDescription(data.getDescription());
        params.setShareID(data.getShareId());
        params.setText(data.getText());
        params.setThumbImageUrl(data.getThumbImageUrl());
        // Each outcome reports back through shareCallback.
        GFApi.share(activity, params, new IShareListener() {
            @Override
            public void onSuccess() {
                PGLog.d("share success");
                shareCallback(data, 0, "share success");
            }

            @Override
            public void onCancel() {
                PGLog.d("share cancel");
                shareCallback(data, RetCode.NORMAL_CANCEL.code, RetCode.NORMAL_CANCEL.msg);
            }

            @Override
            public void onFailed(String s) {
                PGLog.d("share failed");
                shareCallback(data, RetCode.NORMAL_FAILED.code, s);
            }

            // The int argument is ignored; the result carries only APP_NOT_INSTALLED and a fixed
            // message.
            @Override
            public void onUninstalled(int i) {
                PGLog.d("share app uninstalled");
                shareCallback(data, RetCode.APP_NOT_INSTALLED.code, "app uninstalled");
            }
        });

    }

    /**
     * Builds the result from code and msg plus the request's type and share ID, then serializes it
     * with fastjson before routing it.
     */
    private static void shareCallback(ShareData shareData, final int code, final String msg) {
        ShareResult shareResult = new ShareResult();
        shareResult.setRet(code);
        shareResult.setMsg(msg);
        shareResult.setType(shareData.getType());
        shareResult.setShareId(shareData.getShareId());
        GlobalRouter.callback("papersdk://api/share", JSON.toJSONString(shareResult));
    }
}
