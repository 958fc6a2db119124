/*
 * Wraps the remote push service obtained from XServiceManager, covering startup on application
 * creation, init, device token lookup and tag changes. The IRemotePush service is looked up again
 * on each call rather than cached. Tag results go back to the game on the cloudpush tags route.
 * bindDeviceId posts the current device token with an account's nid and token to PushApi, and its
 * outcome is only logged.
 */
package com.beltador.gamelib.Plugin;

import android.app.Application;
import android.text.TextUtils;

import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.api.PushApi;
import com.beltador.gamelib.model.bean.BaseSvrResult;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.push.api.remote.HandleTagCallback;
import com.dalmeto.sdk.push.api.remote.IRemotePush;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class PCPush implements PluginHolder {

    /**
     * Created lazily by getInstance; the class holds no other state.
     */
    private static PCPush mInstance;

    public static PCPush getInstance() {
        if (mInstance == null) {
            mInstance = new PCPush();
        }
        return mInstance;
    }

    public void onApplicationCreate(Application application) {
        XServiceManager.getService(IRemotePush.class).startup(application);
    }

    public String getDeviceId() {
        return XServiceManager.getService(IRemotePush.class).getDeviceToken();
    }

    @Override
    public void init() {
        XServiceManager.getService(IRemotePush.class).init();
    }


    /**
     * @param bindType 1添加、2取消
     * @param tagsStr  多个tags用,鍵進行鏈接
     */
    public void pushTag(int bindType, final String tagsStr) {
        switch (bindType) {
            case 1:
                XServiceManager.getService(IRemotePush.class).addTag(tagsStr.split(","), new HandleTagCallback() {
                    @Override
                    public void onSuccess(String result) {
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/cloudpush/tags", new BaseResult(0, result));
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Errors join code and msg with no separator; for example, code "7" and
                        // msg "fail" give "7fail".
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/cloudpush/tags", new BaseResult(-1, code + msg));
                    }
                });
                break;
            case 2:
                XServiceManager.getService(IRemotePush.class).removeTag(tagsStr.split(","), new HandleTagCallback() {
                    @Override
                    public void onSuccess(String result) {
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/cloudpush/tags", new BaseResult(0, result));
                    }

                    @Override
                    public void onError(String code, String msg) {
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/cloudpush/tags", new BaseResult(-1, code + msg));
                    }
                });
                break;
            default:
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/cloudpush/tags", new BaseResult(-4, "bindType error"));
                break;
        }
    }

    /**
     * 绑定deviceid
     */
    public void bindDeviceId(String nid, String token) {
        // Nothing is posted unless nid, token and the device token are all non-empty, so a call
        // made before the push service has a token does nothing.
        final String deviceId = getDeviceId();
        if (!TextUtils.isEmpty(nid) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(deviceId)) {
            Map<String, String> params = new HashMap<>();
            params.put("nid", nid);
            params.put("token", token);
            // channel is fixed to "1" and os to "Android" for every bind.
            params.put("channel", "1");
            params.put("deviceid", deviceId);
            params.put("os", "Android");
            SimpleRequestPoster.commit(RetrofitClient.create(PushApi.class).bindDeviceId(params), new Consumer<BaseSvrResult>() {
                @Override
                public void accept(BaseSvrResult baseSvrResult) throws Exception {
                    // The server outcome is only logged; the game gets no callback from this bind.
                    PGLog.d(baseSvrResult.getRet() + baseSvrResult.getMsg());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    PGLog.d(throwable.getMessage());
                }
            });
        }
    }
}
