/*
 * Bridges JSON-string requests from Unity to the cross service, device and user lookups, and the
 * QoS log, and answers them with DALREMEX.sendCB2Unity under the callback name the caller
 * supplied. Each method parses its own input and only reads shared state from singletons such as
 * DALREMEX, PCUser and GameUtil. The HTTP request is answered asynchronously from the cross
 * service's callback, while device and user info are answered before the method returns.
 */
package com.beltador.gamelib.cross;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.cross.bean.UserInfo;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.ParseTypeUtils;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.tlog.log.TLogDeviceInfo;
import com.beltador.gamelib.utils.tlog.log.qos.Qos;
import com.dalmeto.cross.api.ICallback;
import com.dalmeto.cross.imp.CrossServiceManager;

public class CrossApiRouter {

    private static final String TLOG_JOIN_V2 = "papersdk://cross/tlog/join/v2";
    private static final String SEND_HTTP_REQUEST = "papersdk://cross/http/request/send";
    private static final String GET_DEVICE_INFO = "papersdk://cross/deviceinfo/get";
    private static final String GET_USER_INFO = "papersdk://cross/userinfo/get";

    public static void init(String requestParams) {
        CrossServiceManager.getCrossService().init(requestParams);
    }

    /**
     * Reads host, path, method and params from the request JSON and hands them to the cross
     * service; its result string goes to the callback unchanged. Path is read with the
     * two-argument overload, the other three with the extra true flag.
     */
    public static void sendHttpRequest(String callback, String requestParams) {
        JSONObject jsonObject = JSON.parseObject(requestParams);
        String host = ParseTypeUtils.getString(jsonObject, "host", true);
        String path = ParseTypeUtils.getString(jsonObject, "path");
        String method = ParseTypeUtils.getString(jsonObject, "method", true);
        String param = ParseTypeUtils.getString(jsonObject, "params", true);

        CrossServiceManager.getCrossService().sendHttpRequest(host, path, method, param, new ICallback<String>() {
            @Override
            public void callback(String result) {
                DALREMEX.getInstance().sendCB2Unity(callback, result);
            }
        });
    }

    /**
     * requestParams is not read; the answer is the local TLog device parameters serialized with
     * SerializerFeature.SortField.
     */
    public static void getDeviceInfo(String callback, String requestParams) {
        try {
            JSONObject jsonObject = TLogDeviceInfo.getLocalParams();
            String localParams = jsonObject.toString(SerializerFeature.SortField);
            DALREMEX.getInstance().sendCB2Unity(callback, localParams);
        } catch (Throwable e) {
            DALREMEX.getInstance().sendCB2Unity(callback, Results.defaultError(e));
        }
    }


    /**
     * Region is always set, while login and game fields are filled only when their source exists;
     * before login or before game data is set, those UserInfo fields keep their defaults in the
     * returned JSON.
     */
    public static void getUserInfo(String callback, String requestParams) {
        UserInfo userInfo = new UserInfo();
        userInfo.setRegion(DALREMEX.getInstance().getRegion());
        AuthLoginResult auth = PCUser.getInstance().getAuth();
        if (null != auth) {
            userInfo.setNid(auth.getNid());
            userInfo.setToken(auth.getToken());
        }

        GameData gameData = GameUtil.getInstance().getGameData();
        if (null != gameData) {
            userInfo.setZoneId(gameData.getZoneId());
            userInfo.setRoleId(gameData.getRoleId());
        }

        DALREMEX.getInstance().sendCB2Unity(callback, JSON.toJSONString(userInfo));
    }

    /**
     * Passes url and params straight to Qos.joinJson without parsing or checking them.
     */
    public static void tlogJoinV2(String url, String params) {
        Qos.joinJson(url, params);
    }
}
