package com.dalmeto.pcsdktp;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.util.persis.XPref;
import com.evrivel.unreal.SdkNativeActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

import enginehost.EngineHost;
import enginehost.ShadowSdkNativeActivity;
import gameserver.GameServer;
import gameserver.Request;

/** The pay routes as the engine calls them, against the game-server stand-in, after the game's init, logged out. */
abstract class PayRouteBase {
    static final String BUY = "papersdk://api/pay/buy";
    /** A product of the server's shop; price and area to fill in. */
    static final String ITEM = "{\"channelProductId\":\"diamond_60\",\"productId\":\"1\",\"price\":\"%s\","
            + "\"roleId\":\"r1\",\"zoneId\":\"1\",\"serverId\":\"1\",\"area\":\"%s\"}";
    SdkNativeActivity activity;

    @Before
    public void start() throws Exception {
        ShadowSdkNativeActivity.ANSWERS.clear();
        XPref.INSTANCE.setLanguageType(1);
        activity = Robolectric.buildActivity(SdkNativeActivity.class).setup().get();
        assertEquals(0, content("papersdk://api/game/init", GameServer.GAME_PARAMS).getIntValue("ret"));
        // Each test starts logged out, whatever an earlier one did.
        content("papersdk://api/account/logout", "{}");
    }

    JSONObject content(String route, String json) throws Exception {
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router(route, json);
        return answer(route, seen);
    }

    static JSONObject answer(String route, int seen) throws Exception {
        return EngineHost.answerOn(route, seen);
    }

    void login() throws Exception {
        assertEquals(0, content("papersdk://api/account/youth/login", "{\"accountType\":6}").getIntValue("ret"));
    }

    static boolean serverGot(String path) {
        for (Request request : GameServer.requests()) {
            if (request.path.equals(path)) return true;
        }
        return false;
    }

}
