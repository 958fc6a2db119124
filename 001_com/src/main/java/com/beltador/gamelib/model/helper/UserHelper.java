package com.beltador.gamelib.model.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.AuthLoginResult;

import java.util.HashMap;
import java.util.Map;

public class UserHelper {

    /** The account type of the current login; 0 without one. */
    public static int getAccountType() {
        AuthLoginResult auth = PCUser.getInstance().getAuth();
        return auth == null ? 0 : auth.getAccounttype();
    }

    /**
     * The guest-bind request for a third-party auth: the current login's nid and token, the
     * channel, the auth JSON whole as extra and its userId as openid.
     */
    public static Map<String, String> getGuestTpParams(String authJson) {
        Map<String, String> params = new HashMap<>();
        params.put("nid", PCUser.getInstance().getNid());
        params.put("token", PCUser.getInstance().getToken());
        params.put("platform", DALREMEX.getInstance().getChannel());
        params.put("extra", authJson);
        JSONObject auth = JSON.parseObject(authJson);
        if (auth != null && auth.containsKey("userId")) {
            params.put("openid", auth.getString("userId"));
        }
        return params;
    }
}
