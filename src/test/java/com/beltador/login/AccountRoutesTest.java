package com.beltador.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.util.persis.XPref;
import com.evrivel.unreal.SdkNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import enginehost.EngineHost;
import enginehost.HostRunner;
import enginehost.ShadowSdkNativeActivity;

/** The account routes (login, user info, ...) as the engine calls them, against the server stand-in. */
@RunWith(HostRunner.class)
public class AccountRoutesTest {
    /** The game's init params, its servers on the game-server stand-in. */
    static final String GAME_PARAMS = "{\"appId\":\"1001\",\"appKey\":\"k3y\",\"clientId\":\"12\","
            + "\"bffEncryptionKey\":\"a1b2c3d4e5f6a7b8c9d0e1f2a3b4c5d6\",\"apiServer\":\"http://127.0.0.1:8765\","
            + "\"bffRiskUrl\":\"http://127.0.0.1:8765\",\"region\":\"us\",\"languageType\":1}";
    private SdkNativeActivity activity;

    @Before
    public void start() throws Exception {
        ShadowSdkNativeActivity.ANSWERS.clear();
        XPref.INSTANCE.setLanguageType(1);
        activity = Robolectric.buildActivity(SdkNativeActivity.class).setup().get();
        assertEquals(0, content("papersdk://api/game/init", GAME_PARAMS).getIntValue("ret"));
    }

    /** The content of the first answer on this route after the call. */
    private JSONObject content(String route, String json) throws Exception {
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router(route, json);
        for (int i = 0; i < 100; i++) {
            EngineHost.awaitAnswers(seen, 100);
            for (int j = seen; j < ShadowSdkNativeActivity.ANSWERS.size(); j++) {
                JSONObject answer = JSON.parseObject(ShadowSdkNativeActivity.ANSWERS.get(j));
                if (route.equals(answer.getString("url"))) {
                    return JSON.parseObject(answer.getString("content"));
                }
            }
        }
        throw new AssertionError("no answer on " + route + ": " + ShadowSdkNativeActivity.ANSWERS);
    }

    @Test
    public void thirdPartyLoginAnswersTheAccountAndUserInfoHasIt() throws Exception {
        JSONObject login = content("papersdk://api/account/youth/login", "{\"accountType\":6}");
        assertEquals(login.toString(), 0, login.getIntValue("ret"));
        assertNotNull(login.getString("token"));
        JSONObject user = content("papersdk://cross/userinfo/get", "{}");
        assertEquals(0, user.getIntValue("ret"));
        assertEquals(login.getString("nid"), user.getString("nid"));
        assertEquals(login.getString("token"), user.getString("token"));
        assertEquals("us", user.getString("region"));
    }
}
